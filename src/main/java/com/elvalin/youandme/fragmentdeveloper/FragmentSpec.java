/*
 * A parcelable value for one route entry with a host, an optional code and a name. It can be built
 * directly, from a JSON object or from a Parcel. The Parcel constructor and writeToParcel must
 * read and write the three strings in the same order.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSpec implements Parcelable {

    private String host;
    private String code;
    private String name;
    public FragmentSpec(String host,String code,String name){
        this.host = host;
        this.code = code;
        this.name = name;
    }
    
    /**
     * "host" and "name" are required, since getString throws JSONException when they are missing;
     * optString gives an empty string, never null, for a missing "code".
     */
    public FragmentSpec(JSONObject jo) throws JSONException {
        host = jo.getString("host");
        code = jo.optString("code");
        name = jo.getString("name");
    }
    
    public String code() {
        return code;
    }
    
    public String host() {
        return host;
    }
    
    public String name() {
        return name;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("xxx://");
        sb.append(host);
        sb.append(':');
        sb.append(name);
        sb.append('(');
        if(code==null) {
            sb.append('.');
        }else{
            sb.append(code);
        }
        sb.append(')');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order host, code, name must match writeToParcel, or the fields come out swapped.
     */
    protected FragmentSpec(final Parcel in) {
        host = in.readString();
        code = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(host);
        dest.writeString(code);
        dest.writeString(name);
    }

    public static final Creator<FragmentSpec> CREATOR = new Creator<FragmentSpec>() {

        @Override
        public FragmentSpec createFromParcel(final Parcel in) {
            return new FragmentSpec(in);
        }

        @Override
        public FragmentSpec[] newArray(final int size) {
            return new FragmentSpec[size];
        }
    };
}
