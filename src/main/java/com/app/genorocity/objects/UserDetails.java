/*
 * Keeps the signed-in user's profile in memory as one process-wide object reached through
 * getInstance, so every screen reads and writes the same fields. Each value is a plain field with
 * a getter and setter and no checks, and the setters store whatever they receive, including null.
 * The list getters hand out the live lists, so adding to a returned list changes the shared
 * profile. The list setters swap in a different list object instead. Nothing here saves the data;
 * it lasts only as long as the static instance.
 */
package com.app.genorocity.objects;

import android.content.Context;

import java.util.ArrayList;

/**
 * Profile of the signed-in user: personal data, home and work location, additional details,
 * hobbies, saved cards and gift cards. One shared instance.
 */
public class UserDetails {

    /**
     * Stays null until the first getInstance call and is never cleared here, so a value stays in
     * place until a setter overwrites it.
     */
    private static UserDetails mInstance;

    /**
     * Text fields start empty, so callers can compare them with "" before the profile loads.
     */
    private String fName = "", lName = "", phone = "", photo = "", gender = "", email = "";
    /**
     * Home address. The ids and their display names are separate fields that are not kept in step,
     * so setting cityId leaves cityName unchanged.
     */
    private String cityId = "", stateId = "", countryId = "", cityName = "", stateName = "", countryName = "", zipCode = "";
    /**
     * Work address, held apart from the home address so the two can differ. It uses the same split
     * between ids and display names.
     */
    private String workTitle = "", workCityId = "", workCity = "", workStateId = "", workState = "", workCountryId = "", workCountry = "", workZipCode = "";
    /**
     * Additional details, all stored as text, including children and wheelChair. The format of the
     * birth date is described on getBithDate.
     */
    private String bithDate = "", maritalStatus = "", children = "", allergies = "", medicalNeeds = "", wheelChair = "";

    /**
     * Selected hobby names joined with commas, such as "Golf,Chess".
     */
    private String hobbies = "";

    /**
     * Both are false until set. hasPIN is read through getHasPIN, not through an is-prefixed
     * getter.
     */
    private boolean hasPIN, isFbLoginFirstTime;

    /**
     * All hobbies the user can pick from, and the ones picked.
     */
    private ArrayList<Hobby> hobbyList = new ArrayList<>();
    /**
     * Nothing here keeps this list, hobbyList and the hobbies text in step; each one is set on its
     * own.
     */
    private ArrayList<Hobby> selectedHobbyList = new ArrayList<>();

    /**
     * Both start as empty lists rather than null, so callers can loop over them before any data is
     * loaded.
     */
    private ArrayList<CreditCardDetail> creditCardList = new ArrayList<>();
    private ArrayList<MyGiftCardModel> myGiftCardList = new ArrayList<>();

    /**
     * The context is neither used nor stored, so the shared instance holds no reference to it.
     */
    public UserDetails(Context context) {
    }

    /**
     * The first call creates the shared instance. Later calls return it and ignore the context.
     * The lazy check is not synchronized.
     */
    public static UserDetails getInstance(Context context) {
        // Only the first call's context reaches the constructor. Because the constructor ignores
        // it, any value works here, including null.
        if (mInstance == null)
            mInstance = new UserDetails(context);
        return mInstance;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public String getWorkCityId() {
        return workCityId;
    }

    public void setWorkCityId(String workCityId) {
        this.workCityId = workCityId;
    }

    public String getWorkCity() {
        return workCity;
    }

    public void setWorkCity(String workCity) {
        this.workCity = workCity;
    }

    public String getWorkStateId() {
        return workStateId;
    }

    public void setWorkStateId(String workStateId) {
        this.workStateId = workStateId;
    }

    public String getWorkState() {
        return workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    public String getWorkCountryId() {
        return workCountryId;
    }

    public void setWorkCountryId(String workCountryId) {
        this.workCountryId = workCountryId;
    }

    public String getWorkCountry() {
        return workCountry;
    }

    public void setWorkCountry(String workCountry) {
        this.workCountry = workCountry;
    }

    public String getWorkZipCode() {
        return workZipCode;
    }

    public void setWorkZipCode(String workZipCode) {
        this.workZipCode = workZipCode;
    }

    /**
     * Formatted dd-MMMM-yyyy, such as "07-April-1990".
     */
    public String getBithDate() {
        return bithDate;
    }

    public void setBithDate(String bithDate) {
        this.bithDate = bithDate;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public String getMedicalNeeds() {
        return medicalNeeds;
    }

    public void setMedicalNeeds(String medicalNeeds) {
        this.medicalNeeds = medicalNeeds;
    }

    public String getWheelChair() {
        return wheelChair;
    }

    public void setWheelChair(String wheelChair) {
        this.wheelChair = wheelChair;
    }

    public String getHobbies() {
        return hobbies;
    }

    /**
     * Stores the comma-joined text exactly as given. It is not split or checked against
     * selectedHobbyList.
     */
    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public boolean getHasPIN() {
        return hasPIN;
    }

    public void setHasPIN(boolean hasPIN) {
        this.hasPIN = hasPIN;
    }

    public boolean isFbLoginFirstTime() {
        return isFbLoginFirstTime;
    }

    public void setFbLoginFirstTime(boolean fbLoginFirstTime) {
        isFbLoginFirstTime = fbLoginFirstTime;
    }

    /**
     * Returns the live list, not a copy, so a change one caller makes is seen by every other
     * reader of the shared instance.
     */
    public ArrayList<Hobby> getHobbyList() {
        return hobbyList;
    }

    /**
     * Replaces the stored reference. A list fetched earlier from getHobbyList keeps its old
     * contents and is no longer the profile's list, and passing null makes later getHobbyList
     * calls return null.
     */
    public void setHobbyList(ArrayList<Hobby> hobbyList) {
        this.hobbyList = hobbyList;
    }

    public ArrayList<Hobby> getSelectedHobbyList() {
        return selectedHobbyList;
    }

    /**
     * Same list as getSelectedHobbyList, under the name MyAccountFragment uses.
     */
    public ArrayList<Hobby> getSelectedHobbies() {
        return getSelectedHobbyList();
    }

    /**
     * Replaces the reference, like setHobbyList, so getSelectedHobbies returns the new list from
     * now on.
     */
    public void setSelectedHobbyList(ArrayList<Hobby> selectedHobbyList) {
        this.selectedHobbyList = selectedHobbyList;
    }

    /**
     * Live list, as with getHobbyList.
     */
    public ArrayList<CreditCardDetail> getCreditCardList() {
        return creditCardList;
    }

    public void setCreditCardList(ArrayList<CreditCardDetail> creditCardList) {
        this.creditCardList = creditCardList;
    }

    /**
     * Live list, as with getHobbyList.
     */
    public ArrayList<MyGiftCardModel> getMyGiftCardList() {
        return myGiftCardList;
    }

    public void setMyGiftCardList(ArrayList<MyGiftCardModel> myGiftCardList) {
        this.myGiftCardList = myGiftCardList;
    }
}
