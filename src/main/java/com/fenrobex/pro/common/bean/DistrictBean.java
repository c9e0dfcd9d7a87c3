/*
 * Forms a three-level tree of provinces, cities and areas, each node carrying its id and name and,
 * depending on its level, a list of children. citys and areas stay null unless they are filled.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Province, city or district of the district code table: provinces hold their citys, cities their areas.
 */
public class DistrictBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private List<DistrictBean> citys;
    private List<DistrictBean> areas;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getCitys() {
        return citys;
    }

    public List<DistrictBean> getAreas() {
        return areas;
    }

}
