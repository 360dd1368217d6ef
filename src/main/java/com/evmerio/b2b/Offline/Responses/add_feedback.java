/*
 * Adds or updates a customer feedback row in the local database and prepares it for later upload.
 * convert maps the customer number to its active server id and checks that customer and store are
 * non-zero. It then upserts into Customer_Feedback, stores the feedback id in extras, and answers
 * with a success, failure or error result. buildJson rewrites negative order and customer ids to
 * mapped server ids before sending, and processResult binds the feedback id column for canPush.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Customer_Feedback_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class add_feedback extends UpsertTask<JsonArray> {
    /**
     * Compared case-insensitively with the request's Type, so "order" and "ORDER" also select the
     * order-feedback path.
     */
    String orderType = "Order";

    @Override
    public JsonArray convert(JsonObject json) {
        JsonArray result = new JsonArray();
        try {
            Request request = Const.gson.fromJson(json, Request.class);

            String newUserId = new Push_Id_Map_Tbl().findActiveServerId("" + request.Cust_No);
            // A mapped id that is not numeric makes parseInt throw, which the catch below turns
            // into an error result rather than a failure.
            request.Cust_No = Integer.parseInt(newUserId);

            this.custNo = request.Cust_No;

            // Gson leaves a missing int key at 0, so a request without Cust_No or Store_No ends as
            // "Invalid Data.".
            if (request.Cust_No != 0 && request.Store_No != 0) {

                Date nowDate = new Date();
                String now = Const.dateTimeFormat.format(nowDate);

                Customer_Feedback_Tbl.Customer_Feedback feedback;

                // Order feedback updates an existing entry with the same title
                JsonArray exitLogin = new JsonArray();
                if (orderType.equalsIgnoreCase(request.Type)) {
                    // Single quotes are doubled for SQL, so a title O'Neil is matched as
                    // 'O''Neil'. A null title becomes the text null.
                    String selectQuery = buildFeedbackQuery(request);
                    exitLogin = rawQuery(selectQuery, null);
                }


                // Only the first matching row is reused. Its id goes into extras only when
                // negative, so a row that already carries a server id is updated without recording
                // one.
                if (exitLogin.size() > 0) {
                    feedback = Const.gson.fromJson(String.valueOf(exitLogin.get(0)), Customer_Feedback_Tbl.Customer_Feedback.class);
                    if (feedback.Feedback_Id < 0) {
                        this.extras.put(Customer_Feedback_Tbl.feedbackIdColumn, "" + feedback.Feedback_Id);
                    }
                } else {
                    // Creation date and creator are set only on a new row; an updated row keeps
                    // its original ones.
                    feedback = new Customer_Feedback_Tbl.Customer_Feedback();
                    feedback.Feedback_Id = Common.generateTimeId();
                    this.extras.put(Customer_Feedback_Tbl.feedbackIdColumn, "" + feedback.Feedback_Id);
                    feedback.Creation_Date = now;
                    feedback.Created_By = request.Cust_No;
                }

                feedback.Title = request.Title;
                feedback.Type = request.Type;
                feedback.Message = request.Message;
                feedback.Cust_No = request.Cust_No;
                feedback.Store_No = request.Store_No;
                feedback.FSO_No = request.FSO_No;
                feedback.Cust_Type = request.Cust_Type;

                feedback.Changed_Date = now;
                feedback.Changed_By = feedback.Cust_No;

                Customer_Feedback_Tbl contactTable = new Customer_Feedback_Tbl();
                if (contactTable.upsert(feedback)) {
                    result = setSuccessDefault("Feedback Added Successfully.", result);

                } else {
                    result = setFailureDefault("Unable To Add Feedback.", result);
                }

            } else {
                result = setFailureDefault("Invalid Data.", result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
        return result;
    }

    String buildFeedbackQuery(Request request) {
        return "SELECT * " +
                "FROM Customer_Feedback " +
                "WHERE Title = '" + String.valueOf(request.Title).replace("'", "''") + "' " +
                "AND Type = '" + String.valueOf(request.Type).replace("'", "''") + "' " +
                ";";
    }

    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data data) {
        Request request = Const.gson.fromJson(String.valueOf(data.SendObj), Request.class);

        // Replace local (negative) ids with their server ids
        if (orderType.equalsIgnoreCase(request.Type) && request.Title.length() <= 11 && Integer.parseInt(request.Title) < 0) {
            String orderId = mapPushId(request.Title);
            if (orderId != null) {
                request.Title = orderId;
            }
        }

        if (request.Cust_No < 0) {
            String custId = mapPushId("" + request.Cust_No);
            if (custId != null) {
                request.Cust_No = Integer.parseInt(custId);
            }
        }

        return (JsonObject) Const.gson.toJsonTree(request);
    }

    @Override
    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data data, JSONObject jsonObject) {

        ArrayList<SyncDefinition.EntityBinding> entities = new ArrayList<>();
        // Uses feedbackIdColumn as both the table column and the extras key, matching the key
        // convert stored the id under.
        entities.add(new SyncDefinition.EntityBinding(Customer_Feedback_Tbl.Customer_Feedback.class, Customer_Feedback_Tbl.class,
                Customer_Feedback_Tbl.feedbackIdColumn, Customer_Feedback_Tbl.feedbackIdColumn));

        return new SyncDefinition.SyncResult(canPush(entities, data),
                "Success");
    }

    static class Request {
        @Keep
        String Title;
        @Keep
        String Type;
        @Keep
        String Message;
        @Keep
        int Cust_No;
        @Keep
        int Store_No;
        @Keep
        int FSO_No;
        @Keep
        String Cust_Type;

    }
}
