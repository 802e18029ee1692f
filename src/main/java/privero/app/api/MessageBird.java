/*
 * Sends SMS through MessageBird and reads the account balance. A stored boolean flag chooses how a
 * message goes out: through the MessageBird SDK client, or as a form posted straight to the REST
 * endpoint by SendDirect. Both balance methods first reset the shared static
 * MessageBird_RemainingBalance text to an N/A line and overwrite it only when they get a balance.
 * After each successful send, SendViaMessageBird calls GetMessageBirdBalance, so that text then
 * shows the balance after the message. Balance methods report failure with negative return values
 * instead of throwing.
 */
package privero.app.api;

import privero.app.R;
import requests.LicenseWatcher;

import common.AppResources;

import http.RequestBody;
import http.HttpClient;
import http.Request;

import forms.FormBuilder;

import com.messagebird.MessageBirdClient;
import com.messagebird.MessageBirdServiceImpl;
import com.messagebird.objects.Balance;
import com.messagebird.objects.DataCodingType;
import com.messagebird.objects.Message;
import com.messagebird.objects.MessageResponse;
import com.messagebird.objects.MsgType;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBird {
	private static String TAG = "MessageBird";
	/**
	 * Text suffix that begins with two newlines, for appending to other output; each balance call
	 * overwrites it, so it only reflects the latest call from any caller.
	 */
	public static String MessageBird_RemainingBalance = "";
	
	/**
	 * Reads the balance with a GET that puts the access key in the query string. It returns the
	 * amount on success, -1 if the request fails and -2 if the reply is not JSON or lacks a field.
	 * suppressLogs only silences the error logs; the return codes stay the same.
	 */
	public static double GetMessageBirdBalance(boolean suppressLogs){
		MessageBird_RemainingBalance = "\n\nRemaining balance: N/A";
		HttpClient client = new HttpClient();
		
		LicenseWatcher requestBuilder = new LicenseWatcher();
		requestBuilder.url("https://rest.messagebird.com/balance?access_key="+AppResources.getString(R.string.messageBird_apiKey));
        requestBuilder.method("GET",null);
        Request request = requestBuilder.build();
		
        String responseStr;
		try {
	        responseStr = client.newCall(request).execute().body.string();
		} catch (IOException e) {
			if(!suppressLogs){ Logger2.error(TAG+"+GetMessageBirdBalance", "Error on client.newCall", e); }
			// -1 means no reply was read, as opposed to -2 for a reply that could not be parsed.
			return -1;
		}
		
		try {
			JSONObject json = new JSONObject(responseStr);
			// The amount is read before payment, so a reply with an amount but no payment field
			// still ends in the JSONException branch and returns -2.
			double resp = json.getDouble("amount");
			
			// The balance text is filled only for a prepaid account (case-insensitive match); any
			// other payment type returns the amount but leaves the N/A text.
			if(json.getString("payment").equalsIgnoreCase("prepaid")){
				MessageBird_RemainingBalance = "\n\nRemaining balance: "+json.getDouble("amount")+" "+json.getString("type");
			}
			
			return resp;
		} catch (JSONException e) {
			if(!suppressLogs){ Logger2.error(TAG+"+GetMessageBirdBalance", "JSONException while parsing reply", e); }
		}
		return -2;
	}
	
	/**
	 * SDK variant of the balance lookup. Unlike GetMessageBirdBalance, it always rewrites the
	 * text, so a failure shows "~NA" rather than "N/A". It returns the amount, or -1 on any
	 * exception.
	 */
	public static double GetMessageBirdBalanceViAPI(){
		MessageBird_RemainingBalance = "\n\nRemaining balance: N/A";
		MessageBirdServiceImpl messageBirdService = new MessageBirdServiceImpl(AppResources.getString(R.string.messageBird_apiKey));
		MessageBirdClient messageBirdClient = new MessageBirdClient(messageBirdService);
		String remainingBalance = "NA";
		double resp = 0;
		
		try {
			Balance balance = messageBirdClient.getBalance();
			remainingBalance =  balance.getAmount()+" "+balance.getType();
			resp = balance.getAmount();
		} catch (Exception e){
			Logger2.error(TAG+"+GetMessageBirdBalanceViAPI", "Error while getting MessageBird balance", e);
			resp = -1;
		}

		MessageBird_RemainingBalance = "\n\nRemaining balance: ~" + remainingBalance + " ";
		Logger2.debug(TAG+"+GetMessageBirdBalanceViAPI", "MessageBird balance="+remainingBalance);
		return resp;
	}
	
	/**
	 * Posts the message as a form to the REST endpoint and returns the raw reply body. A non-2xx
	 * reply throws an IOException with its status and body; the gift code argument is not used.
	 */
	public static String SendDirect(String sender, String receiver, String message, String giftCode) throws IOException{
		
		HttpClient client = new HttpClient();
		FormBuilder builder = new FormBuilder();
        builder.type(RequestBody.FORM);
        builder.addField("recipients", receiver);
        builder.addField("originator", sender);
        builder.addField("body", message);
        RequestBody formBody = builder.build();
		LicenseWatcher requestBuilder = new LicenseWatcher();
		requestBuilder.url("https://rest.messagebird.com/messages");
		requestBuilder.addHeader("Authorization", "AccessKey " + AppResources.getString(R.string.messageBird_apiKey));
		requestBuilder.method("POST",formBody);   
		HttpClient.Response response = client.newCall(requestBuilder.build()).execute();
		String responseStr = response.body.string();
		if (response.code < 200 || response.code > 299) {
			throw new IOException("HTTP " + response.code + ": " + responseStr);
		}
		return responseStr;
	}
	
	public static boolean SendViaMessageBird(String sender, String receiver, String token, String message, String giftCode){
		MessageBirdServiceImpl messageBirdService = new MessageBirdServiceImpl(AppResources.getString(R.string.messageBird_apiKey));
		MessageBirdClient messageBirdClient = new MessageBirdClient(messageBirdService);
		// The {url} placeholder is filled with giftCode before logging and sending, so both paths
		// send the substituted text.
		message = message.replace("{url}", giftCode);
		
		Logger2.debug(TAG+"+SendViaMessageBird", "SMS snd="+ sender +" rcp="+ receiver +" body="+ message);
		
		// An empty key returns false before any network call, although the SDK client above has
		// already been built with that key.
		if(AppResources.getString(R.string.messageBird_apiKey).equalsIgnoreCase("")){
			Logger2.error(TAG+"+SendViaMessageBird", "MessageBird API key not set", null);
			return false;
		}
		
		// Either send through the MessageBird SDK or post the form to the REST endpoint directly
		if( ! AppResources.getBoolean(R.string.messageBird_bypassAPI)){
			try {
				Message msg;
				List<BigInteger> recipients = new ArrayList<>();
				
				// A comma-separated receiver is split and each part trimmed into its own
				// recipient, e.g. "123, 456" gives two recipients, 123 and 456. A part that is not
				// a whole number throws NumberFormatException, which the catch below turns into
				// false.
				if(receiver.contains(",")){
					for(String rcp : receiver.split(",")){
						recipients.add(new BigInteger(rcp.trim()));
					}
				} else {
					// A single receiver is parsed without trimming, so surrounding spaces make it
					// fail to parse here.
					recipients = Arrays.asList(new BigInteger(receiver));
				}
				
				msg = new Message(sender,message,recipients);
				msg.setType(MsgType.sms);
				msg.setDatacoding(DataCodingType.auto);
				MessageResponse msgRet = messageBirdClient.sendMessage(msg);
				
				Logger2.debug(TAG+"+SendViaMessageBird", "Response: "+msgRet.toString());
				
				// Errors are detected by looking for the word "errors" in the response's string
				// form, not through any typed status.
				if(msgRet.toString().contains("errors")){
					throw new Exception("Response contains errors");
				}
				
			} catch (Exception e){
				Logger2.error(TAG+"+SendViaMessageBird", "Error while sending: "+e.getClass().getName(), e);
				return false;
			}
		} else {
			try {
				String msgRet = SendDirect(sender,receiver,message,giftCode);
				Logger2.debug(TAG+"+SendViaMessageBird", "SendDirect BypassAPI Response: "+msgRet);
			} catch (Exception e){
				Logger2.error(TAG+"+SendViaMessageBird", "Error while sending: "+e.getClass().getName(), e);
				return false;
			}
		}
		
		// Refreshes the shared balance text, with logging on. Its return value is ignored, so the
		// send still reports true if this lookup fails.
		GetMessageBirdBalance(false);
		return true;
	}
}
