/*
 * Bundles a status text, a message and an org.json JSONObject; the three-argument constructor
 * fills all three, while the no-argument one leaves them null for the setters to fill.
 */
package com.aldalia.datasets;

import org.json.JSONObject;

public class CombineDataSetModel {
    String status;
    String message;
    JSONObject josnObj;

    public CombineDataSetModel(String status, String message, JSONObject josnObj) {
        this.status = status;
        this.message = message;
        // Stores the caller's JSONObject reference, so later changes to that object show through
        // getJosnObj.
        this.josnObj = josnObj;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getJosnObj() {
        return josnObj;
    }

    public void setJosnObj(JSONObject josnObj) {
        this.josnObj = josnObj;
    }

    public CombineDataSetModel() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
