/*
 * Static helpers that open another screen from a Context or Activity: each builds or receives an
 * Intent, optionally fills it with a Bundle or string extras, and passes it to startActivity, or
 * to startActivityForResult when the caller expects a reply.
 */
package com.drarono.qaforadviser.util.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Logic {

    public static void jump(Context context, Class classname) {
        Intent intent = new Intent();
        intent.setClass(context, classname);

        
        context.startActivity(intent);
    }
    
    
    
    
    /**
     * 需要返回值的
     * @param requestCode 用户自己定义
     */
    public static void jump4Result(Activity context, Class classname,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, classname);
        // The reply arrives in the given Activity's onActivityResult with this same requestCode,
        // so the code should differ from that Activity's other request codes.
        context.startActivityForResult(intent, requestCode);
    }
    
    
    
    
    /**
     * 需要返回值的且携带参数
     * @param requestCode 用户自己定义
     */
    public static void jump4Result(Activity context, Intent intent,int requestCode) {
        context.startActivityForResult(intent, requestCode);
    }

    
    public static void jumpWithBundle(Context context, Class classname, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, classname);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
	
	public static void jumpWithIntent(Context context, Intent intent){
		context.startActivity(intent);
	}
    
    public static void jumpWithHashMap(Context context, Class classname, HashMap<String, String> map) {
        Intent intent = new Intent();
        intent.setClass(context, classname);
        // Every entry becomes a string extra named by its key's toString; a null key or value
        // throws NullPointerException at toString before any activity starts.
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry =  iter.next();
            Object key = entry.getKey(); 
            Object val = entry.getValue();
            intent.putExtra(key.toString(), val.toString());
        }
        context.startActivity(intent);
    }
}
