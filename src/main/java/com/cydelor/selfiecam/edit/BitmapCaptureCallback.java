package com.cydelor.selfiecam.edit;

/**
 * Receives a bitmap produced for the editor, for example a copy of the picture handed to the
 * virtual or atmosphere feature. A null result means the bitmap could not be made.
 */
public interface BitmapCaptureCallback<T> {
    void onResult(T result);
}
