/*
 * Turns the order service's endpoints into static calls that each pack inputs into parallel arrays
 * of field names and values, post them, parse the JSON reply and return a CombineDataSetModel or a
 * status string. Most calls use the LiveOrder.asmx base and read a "Details" object whose Status
 * is "Sucess" on success. The two order-status calls use the eBusiness base and read top-level
 * Status, Data and ErrorMessage with "Success" instead. List arguments travel as their toString
 * text. Most failures come back as null rather than exceptions, and the registration check also
 * decrypts and decompresses its reply.
 */
package com.aldalia.services;

import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.utility.FCHttpUtil;
import com.aldalia.utility.UtilClassForValidations;
import com.aldalia.utility.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class WebServices{
	/**
	 * All three bases read the same liveorder.url system property, so setting it moves every
	 * endpoint at once; only the fallback for Url_Base differs.
	 */
	private static final String Url_Base_Version  = System.getProperty("liveorder.url", "https://api.example") + "/api/";
	private static final String Url_Base_Busi = System.getProperty("liveorder.url", "https://api.example") + "/api/eBusiness";
	/**
	 * Handed to Utils.doDecrypt together with the registration check's reply.
	 */
	private static final String Key    ="YOUR_DECRYPTION_KEY"; 
	private static final String Url_Base       = System.getProperty("liveorder.url", "https://orders.example") + "/LiveOrder.asmx";
	public  String tag_json_obj = "jobj_req";
	public  String tag_json_arry = "jarray_req";
	String TAG = "ABC";

	/**
	 * Sends the fixed app type "eOwner" and a fixed AppVersion. Status and Message are both read
	 * before either is set, so a reply lacking Message returns a model with neither filled. A
	 * failed post or a non-JSON reply returns null.
	 */
	public static CombineDataSetModel userAppRating(String iRating,String Remark,String UserName,String Mobile,String Email){
		String Url = System.getProperty("liveorder.url", "https://api.example") + "/api/AppReview/AppRating?";
		try{
			String[] nameValuePairs = new String[]{
					"AppType","iRating","Remark","UserName","Mobile","Email","AppVersion"
			};
			String[] Values = new String[]{
					"eOwner",iRating,Remark,UserName,Mobile,Email,"2021.03.06"

			};
			System.out.println("complete url  = "+Url);
			JSONObject response=new JSONObject(FCHttpUtil.okhttpPost(Url,nameValuePairs,Values));
			CombineDataSetModel obj=new CombineDataSetModel();
			try {
				String status=response.getString("Status");
				String Msg=response.getString("Message");
				obj.setStatus(status);
				obj.setMessage(Msg);
				return obj;
			}catch (Exception e){
				e.printStackTrace();
			}
			return obj;
		}catch (Exception e){
			return null;
		}
	}

	//
	//Check Order registration detail with CompanyID and IEMI is valid or not
	//
	public static CombineDataSetModel CheckDetails(String Username, String Password, String Datetime, String IEMI, String SinkType, String CompanyID,
			   											String Lat, String Lng, String Addr, String GpsID, String Version){
		CombineDataSetModel obj=new CombineDataSetModel();
		// This runs before the try, so a null IEMI throws NullPointerException to the caller
		// instead of giving null. A value of "12345" goes out as "12345|2".
		IEMI = IEMI.concat("|2");
        try {
        	String[] tag = {"Username", "Password", "Datetime", "IEMI", "SinkType", "CompanyID", "Lat", "Lng", "Address", "GpsID", "vIndex", "UserType"};
        	// Each value is paired with tag by position: SinkType is always sent as "2" and
        	// UserType as "A", Version goes out as vIndex and Addr as Address.
        	String[] value = {Username, Password, Datetime, IEMI, "2", CompanyID, Lat, Lng, Addr, GpsID, Version, "A"};
        	String url = Url_Base+"/ValidateRegistrationSync2017?";
        	    // The query string is only built here, e.g. ?Username=u&Password=p; the values are
        	    // posted as form fields (encoded), as the other calls send theirs, so the password
        	    // stays out of the URL and & # + = reach the server as typed.
        	    for(int i = 0; i < tag.length; i++) {
                    if(i == 0){
                 	   url += tag[i]+"="+value[i];
                    }else {
    					url = url + "&" + tag[i] + "=" + value[i];
    					Log.d("a","a");
    				}
                 }
        	// httpPost1 and httpPost take values before names, the reverse of okhttpPost. The
        	// reply is decrypted with Key, and its ResponseKey string is then decompressed into
        	// the JSON that holds Details.
        	String response= Utils.doDecrypt(FCHttpUtil.httpPost1(Url_Base+"/ValidateRegistrationSync2017", value, tag).toString(),Key);

           JSONObject jsonObj;

           // A failure in decrypting, reading ResponseKey, decompressing or parsing returns null,
           // the same result a failed request gives.
           try {
        	   String jsondata=new JSONObject(response).getString("ResponseKey");
        	   String jsondata1=Utils.decompress(jsondata);
        	   jsonObj = new JSONObject(jsondata1);
		   }catch (Exception e) {
			   e.printStackTrace();
			   return null;
		   }

           try {
            	  JSONObject jobj=	jsonObj.getJSONObject("Details");
            	  String status=jobj.getString("Status");
            	  // On "Sucess" in any case, the Details object is kept for the caller. Otherwise
            	  // only Message and Status are kept. If Message is missing, both setters are
            	  // skipped and the catch below still returns the model, empty.
            	  if(status.equalsIgnoreCase("Sucess")){
				  obj.setJosnObj(jobj);
				  obj.setStatus(status);
			    }else{
            	  	String message=jobj.getString("Message");
            	  	obj.setMessage(message);
                	obj.setStatus(status);
                 }
           }
          catch (Exception e) {
		     e.printStackTrace();
	       }
           return obj;
       }
      catch (Exception e) {
	   e.printStackTrace();
	   return null;
    }
	}
	


	//
	//Order upload to one by one
	//
	public static String uploadData(ArrayList<String> OrderID, ArrayList<String> OrderNo, ArrayList<String> CustomerID, ArrayList<String> CompanyID,
			  					ArrayList<String> Type, ArrayList<String> Sid, ArrayList<String> ProductCode, ArrayList<String> Quantity,
			  					ArrayList<String> Free, String Lat, String Lng, String Addr, String GpsID){
		// Each list is sent as its toString text, so a Quantity list of 5 and 10 goes out as "[5,
		// 10]". A null Lat, Lng, Addr or GpsID fails on toString, and the method returns null.
		try {
		String url = Url_Base+"/InsertOrderDetail?";
		String[] tag = {"OrderID", "OrderNo", "CustomerID", "CompanyID", "Type", "Sid", "ProductCode", "Quantity", "Free", "Lat", "Lng", "Address", "GpsID", "UserType"};
		String[] value = {OrderID.toString(), OrderNo.toString(), CustomerID.toString(), CompanyID.toString(), Type.toString(), Sid.toString(), 
										  ProductCode.toString(), Quantity.toString(), Free.toString(), Lat.toString(), Lng.toString(), Addr.toString(), GpsID.toString(), "0"};
		for(int i = 0; i < tag.length; i++) {
			if(i == 0){
				url += tag[i]+"="+value[i];
			}else {
				url = url + "&" + tag[i] + "=" + value[i];
			}
		}
		// The reply stream is read into a string, which must be a JSON object; anything else
		// reaches the outer catch and returns null.
		JSONObject jobj=	new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(Url_Base+"/InsertOrderDetail?",value, tag)));
		
		String strStatus=null;
		  try {
              // Collapses the reply to exactly "Sucess" or "Falure". A missing Details or Status
              // leaves null through the empty catch, which callers cannot tell apart from a failed
              // request.
              strStatus=jobj.getJSONObject("Details").getString("Status");
			  if(strStatus.equalsIgnoreCase("Sucess"))
				  strStatus="Sucess";
			  else
				  strStatus="Falure";
			  
       } catch (Exception e) {
          }
		
		
	
		return strStatus;
		}
		catch (Exception e) {
			return null;
	
	}
	}


	//
	//Collection upload Data
	//
	public static String uploadCollection(String CompanyID, ArrayList<String> CollectionID, ArrayList<String> ReceiptNo, ArrayList<String> Amount,
			  							  ArrayList<String> BankName, ArrayList<String> Chequedate, ArrayList<String> Date, String SalesmanID,
			  							  String Lat, String Lng, String GPSID , String Address, String AType, ArrayList<String> CustCode) {
		try{
		String url = Url_Base+"/Collection?";
		// Server field names differ from the parameter names and are matched by position:
		// ReceiptNo goes as PaymentTypeArray, BankName as ChequeDDNoArray, Chequedate as
		// ChequeDDDateArray, Date as CollectionDateArray, AType as ActionType and CustCode as
		// PartyIDArray.
		String[] tag = {"CompanyID", "CollectionIDArray", "PaymentTypeArray", "AmountArray", "ChequeDDNoArray", "ChequeDDDateArray", 
				  "CollectionDateArray", "SalesmanRowID", "Lat", "Lng", "GPSID", "Address", "ActionType", "PartyIDArray"};
		String[] value = {CompanyID, CollectionID.toString(), ReceiptNo.toString(), Amount.toString(), BankName.toString(), Chequedate.toString(), Date.toString(),
				  SalesmanID, Lat, Lng, GPSID, Address, AType, CustCode.toString()}; 
		JSONObject jobj1=null;
		String strStatus=null;
		for(int i = 0; i < tag.length; i++) {
			if(i == 0){
				url += tag[i]+"="+value[i];
			}else {
				url = url + "&" + tag[i] + "=" + value[i];
			}
		}
		jobj1= new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(Url_Base+"/Collection?",value, tag)));
		System.out.println("upload Response=   "+jobj1);
		try {
			// Same result rule as uploadData: "Sucess", "Falure", or null when Details or Status
			// is absent.
			strStatus=jobj1.getJSONObject("Details").getString("Status");
			if(strStatus.equalsIgnoreCase("Sucess"))
				strStatus="Sucess";
			else
				strStatus="Falure";
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strStatus;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
	
	}
	}

	//
	//download tag details
	//
	public static CombineDataSetModel Dowloadtag(String TagNo,String CompanyId){
		CombineDataSetModel obj=new CombineDataSetModel();
		try {
		String[] tag={"TagNo","CompanyID"};
		String[] value={TagNo,CompanyId};
		String url = Url_Base + "/LiveOrderDownloadTag?";
		for(int i = 0; i < tag.length; i++) {
			if(i == 0){
				url += tag[i]+"="+value[i];
			}else {
				url = url + "&" + tag[i] + "=" + value[i];
			}
		}
		JSONObject jsonObj= new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(Url_Base + "/LiveOrderDownloadTag?",value, tag)));
		// A reply without Details or Status, or a failure reply without Message, sets the model to
		// null. Null therefore covers content errors as well as transport errors.
		try {
			JSONObject jobj=jsonObj.getJSONObject("Details");
			String strStatus=jobj.getString("Status");
			if(strStatus.equalsIgnoreCase("Sucess")){
		 	   obj.setJosnObj(jobj);
			   obj.setStatus(strStatus);
			}else{
				String message=jobj.getString("Message");
				obj.setMessage(message);
				obj.setStatus(strStatus);
						 	  
			 }
		
		} catch (Exception e1) {
			e1.printStackTrace();
			obj=null;
		}
		return obj;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
	
	}
	}

	//
	//tag upload to one by one
	//
	public static String uploadTagCollection(String CompanyID, String TagNo, ArrayList<String> TagDetailID, ArrayList<String> Voucher,
							  				 ArrayList<String> PymtDate, ArrayList<String> RecieptAmt, ArrayList<String> Short,
							  				 ArrayList<String> CheqNo, ArrayList<String> ChequeDate, ArrayList<String> Remark,
							  				 ArrayList<String> Bank, ArrayList<String> Brach, ArrayList<String> Item, ArrayList<String> Qty,
							  				 ArrayList<String> PartyCode, ArrayList<String> SalesmanID) {
		try{
			String url =  Url_Base+"/LiveOrderTagUpload?";
			// Positions must line up with value below: TagNo goes out as TAGNO, Short as
			// SHORTArray and Brach as BranchArray.
			String[] tag = {"CompanyID", "TAGNO", "TagDetailIDArray", "VOUCHERArray", "PYMNTDATEArray", "RCPTAMTArray", "SHORTArray", "CHQNOArray", 
					  "CHQDTArray", "REMARKArray", "BankArray", "BranchArray", "ItemArray", "QtyArray", "PartyCodeArray", "SalesmanIDArray"};
			String[] value = {CompanyID, TagNo, TagDetailID.toString(), Voucher.toString(), PymtDate.toString(), RecieptAmt.toString(), Short.toString(), CheqNo.toString(),
					  ChequeDate.toString(), Remark.toString(), Bank.toString(), Brach.toString(), Item.toString(), Qty.toString(), PartyCode.toString(), SalesmanID.toString()};
			JSONObject jobj1=null;
			String strStatus=null;
			for(int i = 0; i < tag.length; i++) {
				if(i == 0){
					url += tag[i]+"="+value[i];
				}else {
					url = url + "&" + tag[i] + "=" + value[i];
				}
			}
			jobj1= new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(Url_Base+"/LiveOrderTagUpload?",value, tag)));
			System.out.println("upload Response=   "+jobj1);
			try {
				// Gives "Sucess", "Falure", or null if the reply has no Details or Status.
				strStatus=jobj1.getJSONObject("Details").getString("Status");
				if(strStatus.equalsIgnoreCase("Sucess"))
					strStatus="Sucess";
				else
					strStatus="Falure";
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		return strStatus;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
	
	}
	}

	
	//---------------- get Dispatch Delivery ---------------
		public static CombineDataSetModel getDispatchDelivery(){

			CombineDataSetModel obj=new CombineDataSetModel();
			  return obj;
		}


		//
		//Add temporary limit
		//
		public static CombineDataSetModel getTempLimit(String LimitType,String PCode,String Expired,String Amount,String free,String Icode,String UserID,String CompanyID){
			CombineDataSetModel obj=new CombineDataSetModel();
			try {
				String[] tag={"LimitType","PCode","Expired","Amount","free","Icode","UserID","CompanyID"};
				String[] value={LimitType,PCode,Expired,Amount,free,Icode,UserID,CompanyID};
				String url = Url_Base + "/AddTempLimit?";
				for(int i = 0; i < tag.length; i++) {
					if(i == 0){
						url += tag[i]+"="+value[i];
					}else {
						url = url + "&" + tag[i] + "=" + value[i];
					}
				}
				// Logs the assembled query, such as ?LimitType=T&PCode=P1&..., which is built only
				// for this log. The post itself sends the two arrays.
				Log.d("Logs",url.toString());

				JSONObject jsonObj= new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(Url_Base + "/AddTempLimit?",value, tag)));
				try {
					JSONObject jobj=jsonObj.getJSONObject("Details");
					String strStatus=jobj.getString("Status");
					if(strStatus.equalsIgnoreCase("Sucess")){
						obj.setJosnObj(jobj);
						obj.setStatus(strStatus);
					}else{
						String message=jobj.getString("Message");
						obj.setMessage(message);
						obj.setStatus(strStatus);

					}

				} catch (Exception e1) {
					e1.printStackTrace();
					obj=null;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				return null;

			}
			// Reached only when the outer try completes, and holds either the model or the null
			// set by the inner catch.
			return obj;

		}

	//
	//Order status list download
	//
	public static CombineDataSetModel getCaptionCode(String CompanyID){
		CombineDataSetModel obj=new CombineDataSetModel();
		try {
			String[] tag={"CompanyID"};
			String[] value={CompanyID};
		// This call uses the eBusiness base and okhttpPost, which takes names before values.
		String url = Url_Base_Busi + "/OrderStatusList" ;
		Log.d("Logs",url.toString());
		JSONObject jsonObj= new JSONObject(FCHttpUtil.okhttpPost(url,tag,value));
		try{
			// Data is read before Status, so a failure reply without a Data object nulls the model
			// even when it carries ErrorMessage. Success is spelled "Success" here, not "Sucess".
			JSONObject data=jsonObj.getJSONObject("Data");
			String strStatus=jsonObj.getString("Status");
                      if(strStatus.equalsIgnoreCase("Success")){
                	  obj.setJosnObj(data);
                      obj.setStatus(strStatus);
                      }else{
                    	  String message=jsonObj.getString("ErrorMessage");
                    	   obj.setMessage(message);
                    	  obj.setStatus(strStatus);
                    	  
                     }
		} catch (Exception e1) {
			e1.printStackTrace();
			obj=null;
		}
		return obj;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
	
	}
	}

	//
	//E-Order download list
	//

	public static CombineDataSetModel getOrderEOrderList( String CompanyID,String FilterCode, String FromDate,
			  												String ToDate,String FilterType){
		CombineDataSetModel obj=new CombineDataSetModel();
		try {
		// The date keys go out as Fromdate and Todate, each with a lower-case d.
		String[] tag={"CompanyID","FilterCode","Fromdate","Todate","FilterType"};
		String[] value={CompanyID,FilterCode,FromDate,ToDate,FilterType};
		String url = Url_Base_Busi + "/OrderStatusListData" ;
		Log.d("Logs",url.toString());
		JSONObject jsonObj= new JSONObject(FCHttpUtil.okhttpPost(url,tag,value));
		try {
			// The reply has the same shape as in getCaptionCode: top-level Data, Status and
			// ErrorMessage.
			JSONObject data=jsonObj.getJSONObject("Data");
			String strStatus=jsonObj.getString("Status");
                      if(strStatus.equalsIgnoreCase("Success")){
                    	  obj.setJosnObj(data);
                          obj.setStatus(strStatus);
                      }else{
                    	  String message=jsonObj.getString("ErrorMessage");
                    	   obj.setMessage(message);
                    	  obj.setStatus(strStatus);
                    	  
                     }
		} catch (Exception e1) {
			e1.printStackTrace();
			obj=null;
		}
		return obj;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
	
	}
	}


	//
	//get tracking data of salesmen
	//

	public static CombineDataSetModel getLocation(String CompanyID, ArrayList<String> SalesmanID, String type, String FrmDatetime,
			  										String ToDatetime) {
		CombineDataSetModel obj=new CombineDataSetModel();
		try {
			String url = Url_Base + "/TrackingData?";
			String[] tag = {"CompanyID", "SalesmanIDArray", "Type", "FrmDatetime", "ToDatetime"};
			// The salesman list goes out as one string, such as "[7, 9]".
			String[] value = {CompanyID, SalesmanID.toString(), type, FrmDatetime, ToDatetime};
			for(int i = 0; i < tag.length; i++) {
				if(i == 0){
					url += tag[i]+"="+value[i];
				}else {
					url = url + "&" + tag[i] + "=" + value[i];
				}
			}
			Log.d("Logs",url.toString());
			JSONObject jsonObj= new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(Url_Base + "/TrackingData?",value, tag)));
			try {
				JSONObject jobj=jsonObj.getJSONObject("Details");
				String strStatus=jobj.getString("Status");
				// On success the whole Details object is kept; otherwise only Message and Status,
				// and a missing Message nulls the model.
				if(strStatus.equalsIgnoreCase("Sucess")){
			 	   obj.setJosnObj(jobj);
				   obj.setStatus(strStatus);

				}else{
					String message=jobj.getString("Message");
					obj.setMessage(message);
					obj.setStatus(strStatus);

				 }

			} catch (Exception e1) {
				e1.printStackTrace();
				obj=null;
			}
	      
     return obj;

		}
		catch (Exception e) {
			e.printStackTrace();
			return null;

		}
	}

	//
	//Party purchase request
	//
	public static CombineDataSetModel PartyPurchase( String CompanyID, String type, String Data){

		CombineDataSetModel obj=new CombineDataSetModel();
		try {
		String[] tag={"CompanyID","Type","Data"};
		String[] value={CompanyID,type,Data};
		String url = Url_Base + "/PartyPurchase?";
		for (int i = 0; i < tag.length; i++) {
			if(i==0){
				url+= tag[i]+"="+value[i];
			}else{
				url=url+"&"+tag[i]+"="+value[i];
			}
		}

		JSONObject jsonObj= new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(Url_Base + "/PartyPurchase?",value, tag)));
			 try{
	               JSONObject jobj=jsonObj.getJSONObject("Details");
				   String strStatus=jobj.getString("Status");
				   if(strStatus.equalsIgnoreCase("Sucess")){
				 	   obj.setJosnObj(jobj);
					   obj.setStatus(strStatus);
				   }else{
					String message=jobj.getString("Message");
					   obj.setMessage(message);
					   obj.setStatus(strStatus);
					   // Unlike the other lookups, Details is also kept on a non-success reply, so
					   // callers can read it next to Message.
					   obj.setJosnObj(jobj);

				 }

			} catch (Exception e) {
				e.printStackTrace();
				obj=null;
			}
		
		
		return obj;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;

		}
	}

	//
	//order upload
	//
	public static String uploadOrder(String CompanyID, String type, ArrayList<String> data) {
		try{
		// Posts to the same PartyPurchase endpoint as PartyPurchase, but with the list flattened
		// by toString instead of a ready Data string.
		String url = Url_Base+"/PartyPurchase?";
		String[] tag = {"CompanyID", "Type", "Data"};
		String[] value = {CompanyID, type, data.toString()};
		for(int i = 0; i < tag.length; i++) {
			if(i == 0){
				url += tag[i]+"="+value[i];
			}else {
				url = url + "&" + tag[i] + "=" + value[i];
			}
		}
		String strStatus=null;
		JSONObject jobj= new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(Url_Base+"/PartyPurchase?",value, tag)));
		 try {
             strStatus=jobj.getJSONObject("Details").getString("Status");
			 // The service answers "Sucess", the same word the other uploads return.
			 if(strStatus.equalsIgnoreCase("Sucess"))
				 strStatus="Sucess";
			 else
				 strStatus="Falure";
			 
      } catch (Exception e) {
                 e.printStackTrace();
         }

	return strStatus;
	}
	catch (Exception e) {
		e.printStackTrace();
		return null;

	}
	}

	//
	//get new vertion code of application
	//
	public static String CheckVersion(){
		try {
		String Version=null;
	    String[] tag={"AppType"};
	    String[] value={"eOwner"};
		String url = Url_Base + "/VersionCheck?";
		for(int i =0;i<tag.length;i++){
			if (i==0){
				url+=tag[i]+"="+value[i];
			}else{
				url=url+"&"+tag[i]+"="+value[i];
			}
		}
	    // Permits all operations, network included, on the calling thread, so the blocking post
	    // below can run even on the main thread. The policy stays in force for that thread after
	    // this method returns.
	    if (Build.VERSION.SDK_INT > 9) {
	    	  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    	  StrictMode.setThreadPolicy(policy);
              }
	    JSONObject jsonObj= new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(Url_Base + "/VersionCheck?",value, tag)));
	    try{
	       JSONObject details=jsonObj.getJSONObject("Details");
	       String status=details.getString("Status");
	       // Spaces are stripped, so "2. 1" becomes "2.1". A non-success status gives "0.0", while
	       // a missing Details, Status or Version leaves null.
	       if(status.equalsIgnoreCase("Sucess"))
           Version= details.getString("Version").replaceAll(" ", "");       
	       else
           Version="0.0";
	        	       
		} catch (Exception e) {
			e.printStackTrace();

		}

	   
		return Version;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;

		}
	}

	//
	//other Delivery Retail
	//
	public static CombineDataSetModel getOtherTransaction(String CompanyID, String type, String Datetime){
		CombineDataSetModel obj=new CombineDataSetModel();
		try {
			String[] tag={"CompanyID", "Type", "Datetime"};
			String[] value={CompanyID,type, Datetime};
			String url = Url_Base + "/LiveOrderDispatchRetail?";
			for(int i =0;i<tag.length;i++){
				if (i==0){
					url+=tag[i]+"="+value[i];
				}else{
					url=url+"&"+tag[i]+"="+value[i];
				}
			}
			Log.d("Logs",url.toString());
			// The reply must hold Details with Status; a failure reply also needs Message, or the
			// model becomes null.
			JSONObject jobject= new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(Url_Base + "/LiveOrderDispatchRetail?",value, tag)));
			try {
				JSONObject jobj=jobject.getJSONObject("Details");
				String strStatus=jobj.getString("Status");
				if(strStatus.equalsIgnoreCase("Sucess")){
			 	   obj.setJosnObj(jobj);
				   obj.setStatus(strStatus);
				}else{
					String message=jobj.getString("Message");
					obj.setMessage(message);
					obj.setStatus(strStatus);
				 }

			} catch (Exception e1) {
				e1.printStackTrace();
				obj=null;
			}
			return obj;

		}
		catch (Exception e) {
			e.printStackTrace();
			return null;

		}
	}

	/**
	 * Returns the version-check reply as JSON text. Parsing it first means a reply that is not a
	 * JSON object returns null. The AppType sent is the caller's type argument, and the base is
	 * Url_Base_Version.
	 */
	public static String getItemVersion(String AppVersion,String type){
		try {
			String Url = Url_Base_Version+"/eLiveOrder/VersionCheckNew?" ;
			String[] nameValuePairs=new String[]{
					"AppType","AppVersion"
			};
			String[] values=new String[]{
					type,AppVersion
			};
			JSONObject response=new JSONObject(FCHttpUtil.okhttpPost(Url,nameValuePairs,values));
			return response.toString();
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
