// Stand-in for WhirlyGlobe-Maply's Layer: something the controller keeps and updates (tile layers).
package com.mousebird.maply;

public class Layer {
    public Layer() {
    }
}
