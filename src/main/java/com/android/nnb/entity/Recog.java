/*
 * An empty class with no fields or methods; only the implicit constructor exists.
 */
package com.android.nnb.entity;

public class Recog {

}
