// Stand-in for WhirlyGlobe-Maply's Layer: what a controller is given to add (tile layers).
package com.mousebird.maply;

public class Layer {
    public Layer() {
    }
}
