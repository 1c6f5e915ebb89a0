/*
 * Declares an empty public class with no fields or methods.
 */
package com.galvolin.idskin_cut.imageeditlibrary.editimage;

public class Constans {
}
