/*
 * Mutable holder for a person's profile: names, birth date, gender, nationality, contact numbers,
 * email, website and occupation, all strings that start null.
 */
package com.evmerio.b2b.Model;

public class Profile {

    private String firstName;
    /**
     * middleName, dateOfBirth, mobile, phone, fax and website have setters but no getters here, so
     * only code in this class can read them back.
     */
    private String middleName;
    private String lastName;
    /**
     * dateOfBirth is kept as text; nothing parses or checks its format.
     */
    private String dateOfBirth;
    private String gender;
    private String nationality;
    private String mobile;
    private String phone;
    private String fax;
    private String email;
    private String website;
    private String occupation;

    /**
     * Each getter returns its private field directly, null if the matching setter has not run.
     */
    public String getGender() {
        return gender;
    }


    public String getEmail() {
        return email;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNationality() {
        return nationality;
    }


    public String getOccupation() {
        return occupation;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    public void setEmail(String email) {
        this.email = email;
    }



    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The parameter is named phones, but one string goes into phone as given.
     */
    public void setPhone(String phones) {
        this.phone = phones;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }
}
