/*
 * Read-only bundle of the patient details attached to a service order.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Patient details sent with a service order: the name given for the order, the illness, its description and
 * the medical record images (comma-separated paths).
 */
public class OrderExtBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String disease;
    private String diseaseDesc;
    /**
     * Split on "," to get the single image paths; a value holding one path has no comma and yields
     * one item.
     */
    private String medicalRecords; // comma-separated image paths

    public String getName() {
        return name;
    }

    public String getDisease() {
        return disease;
    }

    public String getDiseaseDesc() {
        return diseaseDesc;
    }

    public String getMedicalRecords() {
        return medicalRecords;
    }

}
