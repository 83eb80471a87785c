/*
 * Declares a class with no members beyond the implicit default constructor.
 */
package com.cydavel.nature.weight;

public class EmptyWeightPlaceholder {

}
