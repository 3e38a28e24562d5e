/*
 * Runs once at app start: stores the application context and this instance in static fields, then
 * builds a DatabaseAdapter and calls createDatabase on it.
 */
package com.syrilia.photolabartist;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.syrilia.photolabartist.adapter.DatabaseAdapter;

public class GlobalApplication extends Application {

    private static Context mContext;
    private static GlobalApplication mInstance;
    private RequestQueue mRequestQueue;

     DatabaseAdapter objDb;

    @Override
    public void onCreate() {
        super.onCreate();
        // Any setup exception is only printed, so startup goes on even if the database step fails.
        try{

            mContext = this.getApplicationContext();
            mInstance = this;
            objDb = new DatabaseAdapter(getApplicationContext());
            objDb.createDatabase();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
