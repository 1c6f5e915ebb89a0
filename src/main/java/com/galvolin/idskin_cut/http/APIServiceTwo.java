/*
 * Service interface that declares no endpoint methods.
 */
package com.galvolin.idskin_cut.http;

public interface APIServiceTwo {
}
