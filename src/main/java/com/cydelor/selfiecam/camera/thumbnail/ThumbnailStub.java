/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cydelor.selfiecam.camera.thumbnail;

class ThumbnailStub {
}
