/*
 * Subclass of FhrData that adds no fields or behaviour of its own.
 */
package com.taltavel.doppler;

import com.taltavel.lmtpdecorder.data.FhrData;

public class FhrDataRecord extends FhrData {
}
