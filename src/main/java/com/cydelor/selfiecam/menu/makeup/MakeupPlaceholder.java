/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.cydelor.selfiecam.menu.makeup;

class MakeupPlaceholder {
}
