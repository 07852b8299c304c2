// Stand-in for a colour-picker library's listener (not served by any registry).
package com.madrapps.pikolo.listeners;

public class SimpleColorSelectionListener {

    public void onColorSelected(int color) {
    }
}
