/*
 * Declares no fields or methods and only supplies the type name Data in this package.
 */
package com.cydavel.nature.modle.item;

public class Data {
}
