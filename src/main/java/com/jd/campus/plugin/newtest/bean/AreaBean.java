package com.jd.campus.plugin.newtest.bean;

import java.util.List;

/**
 * A list of areas (provinces, or the cities of one province) as the server sends it.
 */
public class AreaBean {
    private List<Area> list;

    public List<Area> getList() {
        return list;
    }

    public static class Area {
        private int areaId;
        private String areaName;

        public int getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
