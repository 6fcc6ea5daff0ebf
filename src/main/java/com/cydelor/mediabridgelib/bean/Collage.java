package com.cydelor.mediabridgelib.bean;

/**
 * A collage layout handed to the renderer; the renderer only keeps it.
 */
public class Collage {
}
