package com.evmerio.b2b.Model;

/**
 * Not Serializable. Every field is a String that is null until set, including numeric-looking ones
 * such as year, doors, seats, power, torque and mileage.
 */
public class CarDetails {

    String make, model, variant, year, color, fuelType, transmission, engine, bodyType,
            driveType, torque, power, doors, seats,mileage;
    private String colorCode;


    public String getMileage() {
        return mileage;
    }
    public String getColorCode() {
        return colorCode;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getTransmission() {
        return transmission;
    }

    public String getEngine() {
        return engine;
    }

    public String getDoors() {
        return doors;
    }

    public String getDriveType() {
        return driveType;
    }

    public String getPower() {
        return power;
    }


    public String getColor() {
        return color;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getSeats() {
        return seats;
    }

    public String getVariant() {
        return variant;
    }

    public String getMake() {
        return make;
    }

    public String getTorque() {
        return torque;
    }

    public String getYear() {
        return year;
    }



    /**
     * These fields are private, so other classes reach them only through the accessors. The
     * package-private fields above can be read directly by any class in this package.
     */
    private String vin;
    private String registrationNo;
    private String owner;
    private String region;
    private String insurance;


    public String getOwner() {
        return owner;
    }

    public String getRegion() {
        return region;
    }

    public String getVin() {
        return vin;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }


    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setDoors(String doors) {
        this.doors = doors;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    public void setPower(String power) {
        this.power = power;
    }


    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setTorque(String torque) {
        this.torque = torque;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }
}
