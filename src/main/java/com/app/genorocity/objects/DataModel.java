/*
 * Groups plain holders for travel schedules: a list wrapper, and for each schedule its ids, title,
 * place and date strings, the locations it visits and its interest categories as id/value pairs.
 */
package com.app.genorocity.objects;

import java.util.ArrayList;

public class DataModel {

    public static class TravelSchedule {
        public String Id;
        public String ConsumerId;
        public ArrayList<ItemVisitingLocation> VisitingLocations;

        public ArrayList<IdValue> InterestedCategories;

        public String Title;
        public String Country;
        public String CountryId;
        public String StateId;
        public String ZipCode;
        public String State;
        public String StartDate;
        public String EndDate;
        public String string;
        public String CityId;
    }

    public static class IdValue {
        public String Id;
        public String Value;

    }

    public static class TravelScheduleList {
        public ArrayList<TravelSchedule> data;
    }

    /**
     * Pairs state and city ids with their display text; nothing links the two, so changing an id
     * leaves its value text unchanged.
     */
    public static class ItemVisitingLocation {
        public String StateId;

        public String CityId;
        public String CityValue;
        public String StateValue;

    }
}
