/*
 * Holds one drug record as plain fields, with a getter and a setter for each, and is the element
 * type of GetDrugResponseBean's recordList. Nothing here validates, converts or derives values:
 * each setter stores its argument as given and each getter returns it unchanged. It implements
 * Serializable so instances can be written with Java serialization.
 */
package com.fenrobex.pro.module.drug.bean;

import java.io.Serializable;

public class EmsDrugBean implements Serializable {
    /**
     * Link strings are kept exactly as set, and nothing here checks that they are well-formed; a
     * link that was never set is null.
     */
    private String drugDetailUrl;
    /**
     * The int identifiers are primitives, so a record whose id was never set reads as 0 rather
     * than null, and that cannot be told apart from a real id of 0.
     */
    private int drugId;
    private String drugCategoryParentName;
    private String drugUrl;
    private String drugCategoryName;
    /**
     * Category and parent-category ids are stored beside their names, but nothing ties an id to
     * its name, so callers must set both consistently.
     */
    private int drugCategoryid;
    private int drugCategoryParentid;
    private String drugName;
    /**
     * The descriptive text fields that follow are free-form strings with no length limit or
     * format, and each stays null until its setter runs.
     */
    private String drugComponent;
    private String drugProperty;
    private String drugSpec;
    private String drugUsage;
    private String drugUntoward;
    private String drugTaboo;
    private String drugIndication;
    private String drugInteract;
    private String drugOverdose;
    private String drugPharmacology;
    private String drugBeCareful;
    /**
     * The creation time is kept as a raw string; no parsing or time zone handling happens here, so
     * any comparison on it is textual.
     */
    private String drugCreateTime;
    private String drugTips;

    /**
     * Accessors come in matching get/set pairs in field order; the int pairs take and return
     * primitives, and the rest pass String references straight through.
     */
    public String getDrugDetailUrl() {
        return drugDetailUrl;
    }

    public void setDrugDetailUrl(String drugDetailUrl) {
        this.drugDetailUrl = drugDetailUrl;
    }

    public int getDrugId() {
        return drugId;
    }

    public void setDrugId(int drugId) {
        this.drugId = drugId;
    }

    public String getDrugCategoryParentName() {
        return drugCategoryParentName;
    }

    public void setDrugCategoryParentName(String drugCategoryParentName) {
        this.drugCategoryParentName = drugCategoryParentName;
    }

    public String getDrugUrl() {
        return drugUrl;
    }

    public void setDrugUrl(String drugUrl) {
        this.drugUrl = drugUrl;
    }

    public String getDrugCategoryName() {
        return drugCategoryName;
    }

    public void setDrugCategoryName(String drugCategoryName) {
        this.drugCategoryName = drugCategoryName;
    }

    public int getDrugCategoryid() {
        return drugCategoryid;
    }

    public void setDrugCategoryid(int drugCategoryid) {
        this.drugCategoryid = drugCategoryid;
    }

    public int getDrugCategoryParentid() {
        return drugCategoryParentid;
    }

    public void setDrugCategoryParentid(int drugCategoryParentid) {
        this.drugCategoryParentid = drugCategoryParentid;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugComponent() {
        return drugComponent;
    }

    public void setDrugComponent(String drugComponent) {
        this.drugComponent = drugComponent;
    }

    public String getDrugProperty() {
        return drugProperty;
    }

    public void setDrugProperty(String drugProperty) {
        this.drugProperty = drugProperty;
    }

    public String getDrugSpec() {
        return drugSpec;
    }

    public void setDrugSpec(String drugSpec) {
        this.drugSpec = drugSpec;
    }

    public String getDrugUsage() {
        return drugUsage;
    }

    public void setDrugUsage(String drugUsage) {
        this.drugUsage = drugUsage;
    }

    public String getDrugUntoward() {
        return drugUntoward;
    }

    public void setDrugUntoward(String drugUntoward) {
        this.drugUntoward = drugUntoward;
    }

    public String getDrugTaboo() {
        return drugTaboo;
    }

    public void setDrugTaboo(String drugTaboo) {
        this.drugTaboo = drugTaboo;
    }

    public String getDrugIndication() {
        return drugIndication;
    }

    public void setDrugIndication(String drugIndication) {
        this.drugIndication = drugIndication;
    }

    public String getDrugInteract() {
        return drugInteract;
    }

    public void setDrugInteract(String drugInteract) {
        this.drugInteract = drugInteract;
    }

    public String getDrugOverdose() {
        return drugOverdose;
    }

    public void setDrugOverdose(String drugOverdose) {
        this.drugOverdose = drugOverdose;
    }

    public String getDrugPharmacology() {
        return drugPharmacology;
    }

    public void setDrugPharmacology(String drugPharmacology) {
        this.drugPharmacology = drugPharmacology;
    }

    public String getDrugBeCareful() {
        return drugBeCareful;
    }

    public void setDrugBeCareful(String drugBeCareful) {
        this.drugBeCareful = drugBeCareful;
    }

    public String getDrugCreateTime() {
        return drugCreateTime;
    }

    public void setDrugCreateTime(String drugCreateTime) {
        this.drugCreateTime = drugCreateTime;
    }

    public String getDrugTips() {
        return drugTips;
    }

    public void setDrugTips(String drugTips) {
        this.drugTips = drugTips;
    }
}
