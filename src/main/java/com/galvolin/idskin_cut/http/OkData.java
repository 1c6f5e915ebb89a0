/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.galvolin.idskin_cut.http;

public class OkData {
}
