// Part of the backend stand-in (see Backend): the region tree in "regions" (the provinces under 0,
// each province's cities, each city's districts) and the "schools" of each city, seeded from
// seed-choice.json; a profile update that names a place is checked against them.
package com.calsazo.server;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChoiceEndpoints {
    static final String API = "/teacher/api/area/";

    private ChoiceEndpoints() {
    }

    static void register(Backend b) {
        b.seed("/seed-choice.json");
        b.on(API + "getRegions", r -> regions(b, r));
        b.on(API + "getSchools", r -> schools(b, r));
        Backend.Endpoint update = b.endpoint(ProfileEndpoints.API + "updateUserInfo");
        b.on(ProfileEndpoints.API + "updateUserInfo", r -> {
            checkPlace(b, r);
            return update.handle(r);
        });
    }

    private static int id(Object value) {
        return value == null ? -1 : ((Number) value).intValue();
    }

    private static int number(String value, String name) throws ApiError {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误 " + name);
        }
    }

    /** The sent number, else the user's own, else -1. */
    private static int number(Request r, String name, Map<String, Object> me) throws ApiError {
        String value = r.params.get(name);
        return value == null ? id(me.get(name)) : number(value, name);
    }

    private static Map<String, Object> row(Backend b, String table, int id) {
        for (Map<String, Object> row : b.table(table)) {
            if (id(row.get("_id")) == id) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, Object> entry(Map<String, Object> row) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("_id", id(row.get("_id")));
        entry.put("name", row.get("name"));
        return entry;
    }

    /** The regions under parent_id: 0 gives the provinces, a province its cities, a city its districts. */
    private static Object regions(Backend b, Request r) throws ApiError {
        int parent = number(r.param("parent_id"), "parent_id");
        if (parent != 0 && row(b, "regions", parent) == null) {
            throw new ApiError(1, "没有这个地区");
        }
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : b.table("regions")) {
            if (id(row.get("parent_id")) == parent) {
                result.add(entry(row));
            }
        }
        return result;
    }

    /** The schools of a city, each with its district's id and name. */
    private static Object schools(Backend b, Request r) throws ApiError {
        int city = number(r.param("city_id"), "city_id");
        if (row(b, "regions", city) == null) {
            throw new ApiError(1, "没有这个城市");
        }
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> school : b.table("schools")) {
            if (id(school.get("city_id")) == city) {
                Map<String, Object> entry = entry(school);
                Map<String, Object> area = row(b, "regions", id(school.get("area_id")));
                entry.put("area_id", id(school.get("area_id")));
                entry.put("area", area == null ? "" : area.get("name"));
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * The place a profile update names, with the user's own where it sends none: the province must
     * be one, the city must lie in it and the school in the city; their names are taken from the
     * tree. A school left outside a city the update moves the user to is cleared.
     */
    private static void checkPlace(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        int province = number(r, "province_id", me);
        int city = number(r, "city_id", me);
        int school = number(r, "edu_school_id", me);
        boolean newCity = r.params.containsKey("city_id") && city != id(me.get("city_id"));
        if (r.params.containsKey("province_id") && province != -1) {
            Map<String, Object> row = row(b, "regions", province);
            if (row == null || id(row.get("parent_id")) != 0) {
                throw new ApiError(1, "没有这个省份");
            }
            r.params.put("edu_province", (String) row.get("name"));
        }
        if ((r.params.containsKey("province_id") || r.params.containsKey("city_id")) && city != -1) {
            Map<String, Object> row = row(b, "regions", city);
            if (row == null || id(row.get("parent_id")) != province) {
                throw new ApiError(1, "城市不在所选省份");
            }
            r.params.put("edu_city", (String) row.get("name"));
        }
        if ((r.params.containsKey("edu_school_id") || newCity) && school != -1) {
            Map<String, Object> row = row(b, "schools", school);
            if (row == null) {
                throw new ApiError(1, "没有这所学校");
            }
            if (id(row.get("city_id")) == city) {
                Map<String, Object> area = row(b, "regions", id(row.get("area_id")));
                r.params.put("edu_school", (String) row.get("name"));
                r.params.put("area_id", String.valueOf(id(row.get("area_id"))));
                r.params.put("edu_area", area == null ? "" : (String) area.get("name"));
            } else if (newCity) {
                r.params.put("edu_school", "");
                r.params.put("edu_school_id", "-1");
                r.params.put("edu_area", "");
                r.params.put("area_id", "-1");
            } else {
                throw new ApiError(1, "学校不在所选城市");
            }
        }
    }
}
