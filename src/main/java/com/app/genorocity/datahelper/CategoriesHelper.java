/*
 * Holds the app-wide category tree, a location list and a selected location string in one lazily
 * created instance, and hands out lists derived from them. Callers fill it through setCategoryList
 * and setLocationList, which keep the passed list itself rather than a copy. Callers then read
 * names, subcategories or freshly built copies. getCategoriesList returns the stored list, so
 * edits made through it change what every other caller sees.
 */
package com.app.genorocity.datahelper;

import android.content.Context;

import com.app.genorocity.objects.Category;
import com.app.genorocity.objects.Location;

import java.util.ArrayList;

public class CategoriesHelper {
    private static CategoriesHelper mInstance;

    private String location = "";
    private ArrayList<Category> categoryList;
    private ArrayList<Location> locationList;

    /**
     * The Context argument is not kept; both lists start empty, so the readers below return empty
     * results rather than failing before any data has been set.
     */
    public CategoriesHelper(Context context) {
        categoryList = new ArrayList<>();
        locationList = new ArrayList<>();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * Context passed on later calls is ignored.
     */
    public static CategoriesHelper getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new CategoriesHelper(mContext);
        }
        return mInstance;
    }

    public ArrayList<String> getCategoriesName() {
        ArrayList<String> categoriesListCopy = new ArrayList<>();
        for (int i = 0; i < this.categoryList.size(); i++) {
            categoriesListCopy.add(this.categoryList.get(i).getName());
        }
        return categoriesListCopy;
    }

    /**
     * Flattens the direct subcategories of every category in catList into one list, in order;
     * parents holding [a, b] and [c] give [a, b, c]. A null catList yields an empty list.
     */
    public ArrayList<Category> getSubCategories(ArrayList<Category> catList) {
        ArrayList<Category> subCategoriesListCopy = new ArrayList<>();

        if (catList != null) {
            for (int i = 0; i < catList.size(); ++i) {
                ArrayList<Category> temp = catList.get(i).getSubCategories();
                for (int j = 0; j < temp.size(); ++j) {
                    subCategoriesListCopy.add(temp.get(j));
                }
            }
        }
        return subCategoriesListCopy;
    }

    /**
     * Looks up the first stored category whose id equals categoryId and returns its direct
     * subcategories; with ids "1" and "2" and categoryId "2", the result is the second entry's
     * children. No match gives an empty list, and categoryId must be non-null because equals is
     * called on it.
     */
    public ArrayList<Category> getSubCategoriesName(String categoryId) {
        ArrayList<Category> subCategoriesListCopy = new ArrayList<>();
        for (int j = 0; j < this.categoryList.size(); j++) {
            if (categoryId.equals(this.categoryList.get(j).getId())) {
                ArrayList<Category> temp = this.categoryList.get(j).getSubCategories();
                for (int i = 0; i < temp.size(); i++) {
                    subCategoriesListCopy.add(temp.get(i));
                }
                break;
            }
        }
        return subCategoriesListCopy;
    }

    /**
     * Returns a new list holding a new Location built from each stored one, so adding or removing
     * entries in the result leaves the stored list unchanged.
     */
    public ArrayList<Location> getLocationListCopy() {
        ArrayList<Location> locationListCopy = new ArrayList<>();
        for (int i = 0; i < this.locationList.size(); i++) {
            locationListCopy.add(new Location(this.locationList.get(i)));
        }
        return locationListCopy;
    }

    /**
     * Same copy as above, but for the given list, which must be non-null.
     */
    public ArrayList<Location> getLocationListCopy(ArrayList<Location> list) {
        ArrayList<Location> locationListCopy = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            locationListCopy.add(new Location(list.get(i)));
        }
        return locationListCopy;
    }

    public void setLocationList(ArrayList<Location> locationList) {
        this.locationList = locationList;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Rebuilds two levels: each top-level category and each of its direct subcategories becomes a
     * new Category. The rebuilt subcategory list replaces whatever the copied parent carried, and
     * a null subcategory list becomes an empty one in the copy.
     */
    public ArrayList<Category> getCategoriesListCopy() {
        ArrayList<Category> categoriesListCopy = new ArrayList<>();
        for (int i = 0; i < this.categoryList.size(); i++) {
            Category category = new Category(this.categoryList.get(i));
            ArrayList<Category> subCategories = new ArrayList<>();
            if (this.categoryList.get(i).getSubCategories() != null) {
                for (int j = 0; j < this.categoryList.get(i).getSubCategories().size(); j++) {
                    subCategories.add(new Category((Category) this.categoryList.get(i).getSubCategories().get(j)));
                }
            }
            category.setSubCategories(subCategories);
            categoriesListCopy.add(category);
        }
        return categoriesListCopy;
    }

    /**
     * Same two-level rebuild as above, applied to the given list instead of the stored one.
     */
    public ArrayList<Category> getCategoriesListCopy(ArrayList<Category> categories) {
        ArrayList<Category> categoriesListCopy = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            Category category = new Category(categories.get(i));
            ArrayList<Category> subCategories = new ArrayList<>();
            if (categories.get(i).getSubCategories() != null) {
                for (int j = 0; j < categories.get(i).getSubCategories().size(); j++) {
                    subCategories.add(new Category((Category) categories.get(i).getSubCategories().get(j)));
                }
            }
            category.setSubCategories(subCategories);
            categoriesListCopy.add(category);
        }
        return categoriesListCopy;
    }

    public ArrayList<Category> getCategoriesList() {
        return categoryList;
    }
}
