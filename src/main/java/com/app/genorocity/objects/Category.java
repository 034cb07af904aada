package com.app.genorocity.objects;

import java.util.ArrayList;

/**
 * Category or subcategory with a selection flag. Top-level categories carry their subcategories
 * and, on the home screen, their showcase offers.
 */
public class Category {
    /**
     * First constructor argument. Callers pass "0" or ""; nothing reads it back.
     */
    private String code;
    private String name, id;
    private boolean isSelected;

    /**
     * Null until set.
     */
    private ArrayList<Category> subCategories;
    private ArrayList<Offer> showCaseOffers;

    public Category(String code, String name, String id, boolean isSelected) {
        this.code = code;
        this.name = name;
        this.id = id;
        this.isSelected = isSelected;
    }

    /**
     * Copies the fields. The subcategory and showcase lists are shared with the original, not
     * copied; CategoriesHelper replaces the subcategory list with its own copy afterwards.
     */
    public Category(Category category) {
        this.code = category.code;
        this.name = category.name;
        this.id = category.id;
        this.isSelected = category.isSelected;
        this.subCategories = category.subCategories;
        this.showCaseOffers = category.showCaseOffers;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ArrayList<Category> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<Category> subCategories) {
        this.subCategories = subCategories;
    }

    public ArrayList<Offer> getshowCaseOffers() {
        return showCaseOffers;
    }

    public void setshowCaseOffers(ArrayList<Offer> showCaseOffers) {
        this.showCaseOffers = showCaseOffers;
    }
}
