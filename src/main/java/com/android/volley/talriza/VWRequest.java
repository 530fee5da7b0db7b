/*
 * Adapts the kit's WebRequest description to Volley, turning its request type into a Volley method
 * number and its URL settings into the final URL string. It also holds the response listener,
 * which by default only logs the JSON, and a tag object.
 */
package com.android.volley.talriza;

import com.android.volley.Response;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.Out;

public class VWRequest extends WebRequest{

	private static final long serialVersionUID = 2744293394775620328L;
	public final int Method_GET=0;
	public final int Method_POST=1;
	private Object tag="";
	Response.Listener<VWResponse> listener=new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			Out.d("response" ,""+response.getJsonString());
		}
	};
	public int getVMethod(){
		// Defaults to GET (0) when no request type is set; any type other than the two GET kinds
		// yields POST (1).
		int met=0;
		if(getRequestType()!=null){
			if (getRequestType().equals(RequestType.httpClientGet)||getRequestType().equals(RequestType.httpConnGet))
				met=Method_GET;
			else
				met=Method_POST;
		}
		return met;
	}

	public Response.Listener<VWResponse> getVListener(){
		return listener;
	}

	public void setVListener(Response.Listener<VWResponse> listener) {
		this.listener = listener;
	}

	public String getVUrl() {
		String httpurl=super.getUrl();
		// Only GET requests get a URL built by HttpUtils from this request, for the PURL or REST
		// URL types; other types and POST keep the base URL.
		if(getVMethod()==Method_GET){
			if(getUrlType()==UrlType.PURL)
         		httpurl=HttpUtils.UrlParameter(this);
			else 
				if(getUrlType()==UrlType.REST)
					httpurl=HttpUtils.UrlRest(this);
		}
		return httpurl;
	}
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
