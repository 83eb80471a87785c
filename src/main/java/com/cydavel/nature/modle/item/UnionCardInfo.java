/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.cydavel.nature.modle.item;

public class UnionCardInfo {
}
