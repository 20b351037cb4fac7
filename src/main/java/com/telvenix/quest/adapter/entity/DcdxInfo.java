/*
 * Plain mutable holder of text fields with no checks or defaults; every field is null until set.
 * The sense of a field depends on the page that fills it: statistics rows put module counts into
 * status, cz, img1 and others, and page choices use tag and tag2.
 */
package com.telvenix.quest.adapter.entity;

/**
 * One row of a subject list (or of the statistics, or one page of a questionnaire); every field is
 * text, as read from the database.
 */
public class DcdxInfo {
    private String name;
    private String sex;
    private String status;
    private String upStatus;
    /**
     * In the subject list this holds the other-PAD note, shown in red under the name and checked
     * for "已存在" before a form opens.
     */
    private String cz;
    private String qr;
    private String uid;
    private String jcStatus;
    private String img1;
    private String img2;
    /**
     * choosePage shows tag as the entry label and opens tag2 as the page.
     */
    private String tag;
    private String tag2;
    private String title;
    private String group;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(String upStatus) {
        this.upStatus = upStatus;
    }

    public String getCz() {
        return cz;
    }

    public void setCz(String cz) {
        this.cz = cz;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getJcStatus() {
        return jcStatus;
    }

    public void setJcStatus(String jcStatus) {
        this.jcStatus = jcStatus;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
