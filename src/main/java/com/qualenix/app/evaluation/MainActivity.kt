/*
 * An empty activity that the splash screen opens after its delay.
 */
package com.qualenix.app.evaluation

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity()
