package com.dorraria.languagego.common.dao.util;

import android.content.Context;

import com.dorraria.languagego.common.dao.entity.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the greenDAO database. The tables only cache synthesized speech, so an upgrade
 * drops and recreates them.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
