/*
 * Plain holder for the street and boundary names shared by both address kinds.
 */
package me.welvora.route_api;

public class Address {
    public String streetName;
    public String adminBoundaryName;
}
