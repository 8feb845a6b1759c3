/*
 * An empty subclass of AppCompatActivity that adds no behaviour of its own.
 */
package com.daldetia.foodt;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
