/*
 * Holds the ordered list of widget configs and maps it to and from JSON of the form {"widgets":
 * [...]}, which is the text ConnexoonWidgetManager stores in its file.
 */
package com.lorvivik.connexoon.widgets;

import com.drarefen.epos.sendable.SendableHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetGroup {

    private List<WidgetConfig> widgets;

    public WidgetGroup() {
        widgets = new ArrayList<WidgetConfig>();
    }

    public WidgetGroup(JSONObject jsonObject) {
        widgets = new ArrayList<WidgetConfig>();
        
        if(jsonObject == null){
        	return; 
        }
        	this.widgets.clear();
        	// A missing or non-array "widgets" key gives an empty group. Entries that are not
        	// objects are skipped, so the positions of later entries shift down.
        	JSONArray jsonArray = jsonObject.optJSONArray("widgets");
        	if(jsonArray == null){
        		return;
        	}
        	for(int i=0; i<jsonArray.length(); i++){
        		if(jsonArray.optJSONObject(i) != null){
        			widgets.add(new WidgetConfig(jsonArray.optJSONObject(i)));
        		}
        	}

    }

    public List<WidgetConfig> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<WidgetConfig> widgets) {
        this.widgets = widgets;
    }

    public String toJSON(){
        StringBuffer jsonBuffer = new StringBuffer();
        jsonBuffer.append("{");
        
        // A null or empty list writes just "{ }" with no widgets key, and the JSON constructor
        // reads that back as an empty group.
        if(this.widgets != null && this.widgets.size() > 0){
        	jsonBuffer.append(" \"widgets\" : ");
            jsonBuffer.append(SendableHelper.formatSendables(this.widgets));
        }

        jsonBuffer.append(" }");

        return jsonBuffer.toString();
    }
}
