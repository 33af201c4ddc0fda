// Stand-in for WhirlyGlobe-Maply's VectorObject: a vector feature with its attributes. The app
// only reads the attributes of one it is handed on a tap; this stand-in never draws vectors.
package com.mousebird.maply;

public class VectorObject {
    private final AttrDictionary attributes = new AttrDictionary();

    public AttrDictionary getAttributes() {
        return attributes;
    }
}
