/*
 * A launcher relay that opens MainActivity and finishes itself.
 */
package com.calnobex.stuck

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StartActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dispatchers.Main runs the block after onCreate returns, and GlobalScope ties it to no
        // lifecycle.
        GlobalScope.launch (Dispatchers.Main){
            val intent = Intent(this@StartActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
}
