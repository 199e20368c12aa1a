/*
 * Holds one AE text layer's AeTextItem list and a list of their strings, taken once when
 * constructed.
 */
package com.lansosdk.LanSongAe;

import com.lansosdk.LanSongAe.model.AeTextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * AE 模板中的文字信息组
 *
 */
public class LSOAeTextLayerInfo {
	public String layerName;
	    
	private List texts;
 
	private List textItems;

	public LSOAeTextLayerInfo(String layerName, List text_list){
		this.layerName = layerName;
		this.textItems = text_list;
		// A null item list leaves texts null as well, so getAlltexts then returns null.
		if(this.textItems!=null){
			this.texts = new ArrayList();
			for(Object item:this.textItems){
			  this.texts.add(((AeTextItem)item).text);
			}
		}
	}
	
	public List getAlltexts() {
		return this.texts;
	}
	
	public String getLayerName() {
		return this.layerName;
	}
	
	public void setText( String oldText,  String newText) {
		if(this.textItems!=null){
			for(Object item:this.textItems){
				// Every item whose text equals oldText is changed in place, but texts is not
				// rebuilt, so getAlltexts keeps the old strings.
				if(((AeTextItem)item).text!=null) {
					if(((AeTextItem)item).text.equals(oldText)){
					   ((AeTextItem)item).text = newText;
					}
				}
			}
		}
	}
	
}
