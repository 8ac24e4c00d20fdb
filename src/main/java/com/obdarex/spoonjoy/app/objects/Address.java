/*
 * Holds one saved user address as Gson maps it from snake_case JSON keys, and copies it into or
 * out of local storage through the app's content provider. Getters and setters carry each value
 * unchanged. saveToDB turns the current fields into one ContentValues row for
 * SpoonJoyContentProvider.userAddressUri, and deleteFromDB removes rows whose id matches
 * addressId. Every field is a boxed or object type, so a value missing from the JSON stays null
 * and is passed on as null into the row.
 */
package com.obdarex.spoonjoy.app.objects;

import android.content.ContentValues;
import android.content.Context;

import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    @Expose
    private String area;
    @Expose
    @SerializedName(value = "address_line")
    private String addressLine;
    /**
     * Latitude and longitude are kept as Float, so they are single precision once parsed, and
     * saveToDB writes them unchanged into the lat and lng columns.
     */
    @Expose
    private Float lat;
    @Expose
    private Float lng;
    @Expose
    @SerializedName(value = "company_id")
    private Integer companyId;
    @Expose
    private String company;
    @Expose
    private String city;
    @Expose
    private String floor;
    /**
     * Serves as the row key: saveToDB writes it to the id column and deleteFromDB selects on that
     * same column.
     */
    @Expose
    @SerializedName(value = "address_id")
    private Integer addressId;
    @Expose
    @SerializedName(value = "contact_name")
    private String contactName;
    /**
     * Held as a String, unlike the int contactNo in AddressObject, so leading zeros and non-digit
     * characters such as a plus sign are kept.
     */
    @Expose
    @SerializedName(value = "contact_no")
    private String contactNo;
    @Expose
    @SerializedName(value = "building_name")
    private String buildingName;
    /**
     * Taken from the server's is_default key and stored in the is_default column, separately from
     * the show_default flag that saveToDB receives as an argument.
     */
    @Expose
    @SerializedName(value = "is_default")
    private Boolean isDefault;
    @Expose
    private String landmark;
    @Expose
    @SerializedName(value = "flat_no")
    private String flatNo;
    /**
     * saveToDB writes this to the address_type column, not to one named type_id.
     */
    @Expose
    @SerializedName(value = "type_id")
    private Integer typeId;
    /**
     * saveToDB writes this to the address_name column.
     */
    @Expose
    private String name;
    /**
     * Kept as a String, so a pincode with leading zeros is stored as sent.
     */
    @Expose
    private String pincode;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 
     * @return
     *     The addressId
     */
    public Integer getAddressId() {
        return addressId;
    }

    /**
     * 
     * @param addressId
     *     The address_id
     */
    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The isDefault
     */
    public Boolean getIsDefault() {
        return isDefault;
    }

    /**
     * 
     * @param isDefault
     *     The is_default
     */
    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * 
     * @return
     *     The area
     */
    public String getArea() {
        return area;
    }

    /**
     * 
     * @param area
     *     The area
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * 
     * @return
     *     The company
     */
    public String getCompany() {
        return company;
    }

    /**
     * 
     * @param company
     *     The company
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * 
     * @return
     *     The typeId
     */
    public Integer getTypeId() {
        return typeId;
    }

    /**
     * 
     * @param typeId
     *     The type_id
     */
    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    /**
     * 
     * @return
     *     The pincode
     */
    public String getPincode() {
        return pincode;
    }

    /**
     * 
     * @param pincode
     *     The pincode
     */
    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * 
     * @return
     *     The companyId
     */
    public Integer getCompanyId() {
        return companyId;
    }

    /**
     * 
     * @param companyId
     *     The company_id
     */
    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    /**
     * 
     * @return
     *     The contactNo
     */
    public String getContactNo() {
        return contactNo;
    }

    /**
     * 
     * @param contactNo
     *     The contact_no
     */
    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    /**
     * 
     * @return
     *     The landmark
     */
    public String getLandmark() {
        return landmark;
    }

    /**
     * 
     * @param landmark
     *     The landmark
     */
    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    /**
     * 
     * @return
     *     The flatNo
     */
    public String getFlatNo() {
        return flatNo;
    }

    /**
     * 
     * @param flatNo
     *     The flat_no
     */
    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    /**
     * 
     * @return
     *     The floor
     */
    public String getFloor() {
        return floor;
    }

    /**
     * 
     * @param floor
     *     The floor
     */
    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * 
     * @return
     *     The lat
     */
    public Float getLat() {
        return lat;
    }

    /**
     * 
     * @param lat
     *     The lat
     */
    public void setLat(Float lat) {
        this.lat = lat;
    }

    /**
     * 
     * @return
     *     The addressLine
     */
    public String getAddressLine() {
        return addressLine;
    }

    /**
     * 
     * @param addressLine
     *     The address_line
     */
    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    /**
     * 
     * @return
     *     The lng
     */
    public Float getLng() {
        return lng;
    }

    /**
     * 
     * @param lng
     *     The lng
     */
    public void setLng(Float lng) {
        this.lng = lng;
    }

    /**
     * 
     * @return
     *     The contactName
     */
    public String getContactName() {
        return contactName;
    }

    /**
     * 
     * @param contactName
     *     The contact_name
     */
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * 
     * @return
     *     The buildingName
     */
    public String getBuildingName() {
        return buildingName;
    }

    /**
     * 
     * @param buildingName
     *     The building_name
     */
    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }
    
    /**
     * Builds one row from the current fields and inserts it. Column names differ from the JSON
     * keys in places: for example, typeId goes to address_type and name goes to address_name. The
     * caller's default_address flag is stored in show_default, next to the server's is_default
     * value.
     */
    public void saveToDB(Context context, boolean default_address) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", getAddressId());
        contentValues.put("address_type", getTypeId());
        contentValues.put("company_id", getCompanyId());
        contentValues.put("company", getCompany());
        contentValues.put("address_name", getName());
        contentValues.put("flat_no", getFlatNo());
        contentValues.put("floor", getFloor());
        contentValues.put("landmark", getLandmark());
        contentValues.put("address_line", getAddressLine());
        contentValues.put("building_name", getBuildingName());
        contentValues.put("area", getArea());
        contentValues.put("pincode", getPincode());
        contentValues.put("city", getCity());
        contentValues.put("lat", getLat());
        contentValues.put("lng", getLng());
        contentValues.put("contact_name", getContactName());
        contentValues.put("contact_no", getContactNo());
        contentValues.put("is_default", getIsDefault());
        contentValues.put("show_default", default_address);
        // Not an address value: it travels in the same ContentValues as the columns, so the
        // provider at userAddressUri receives it as a flag together with the row.
        contentValues.put("sql_insert_or_replace", true);
        // ContentResolver.insert runs on the calling thread, and the Uri it returns is ignored
        // here.
        context.getContentResolver().insert(SpoonJoyContentProvider.userAddressUri, contentValues);
    }
    
    /**
     * Deletes by id alone, using a bound selection argument rather than text joined into the
     * query. String.valueOf(Object) turns a null addressId into the argument "null".
     */
    public void deleteFromDB(Context context){
        context.getContentResolver().delete(SpoonJoyContentProvider.userAddressUri,
                "id=?", new String[]{
                        String.valueOf(addressId)
                });
    }
}
