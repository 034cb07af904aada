/*
 * Maps activity step and calorie time series into lists of date/value entries; Gson's
 * SerializedName ties each list to its hyphenated JSON key.
 */
package com.app.genorocity.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FitbitResponseModel {

    @SerializedName("activities-steps")
    private ArrayList<FitbitData> stepsData = new ArrayList<>();

    @SerializedName("activities-calories")
    private ArrayList<FitbitData> caloriesData = new ArrayList<>();

    public ArrayList<FitbitData> getStepsData() {
        return stepsData;
    }

    public void setStepsData(ArrayList<FitbitData> stepsData) {
        this.stepsData = stepsData;
    }

    public ArrayList<FitbitData> getCaloriesData() {
        return caloriesData;
    }

    public void setCaloriesData(ArrayList<FitbitData> caloriesData) {
        this.caloriesData = caloriesData;
    }


    public class FitbitData {

        /**
         * Both date and value are kept as text, so numeric totals need parsing first.
         */
        private String dateTime;
        private String value;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
