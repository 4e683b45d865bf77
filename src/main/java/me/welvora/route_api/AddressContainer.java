/*
 * Wraps either a full or a simple address and uses addressType to pick which one to read or write.
 */
package me.welvora.route_api;

public class AddressContainer {

    public static final int AddressTypeSimple = 0;
    public static final int AddressTypeFull = 1;
    public static final int AddressTypeStop = 2;

    public AddressFull  fullAddress;
    public AddressSimple simpleAddress;

    public int addressType;

    /**
     * Only the full type reads houseCoordinate; the simple and stop types both read simpleAddress,
     * which must then be non-null.
     */
    public WPLocation getLocation(){
        if (AddressTypeFull == addressType) {
            return fullAddress.houseCoordinate;
        } else {
            return simpleAddress.streetCenterLocation;
        }
    }

    public void setLocation(WPLocation location) {
        if (AddressTypeFull == addressType) {
            if (fullAddress != null) fullAddress.houseCoordinate = location;
        } else {
            if (simpleAddress != null) simpleAddress.streetCenterLocation = location;
        }
    }

    @Override
    public String toString() {
        String str;
        // A full address renders as street and house number, for example "Main St, 12"; other
        // types show only the street name.
        if (AddressTypeFull == addressType) {
            str = fullAddress.streetName + ", " + fullAddress.houseNumber;
        } else {
            str = simpleAddress.streetName;
        }

        return str;
    }
}
