package com.a.q.aq.accounts.domain;

import org.json.JSONObject;

/**
 * Body (or block) of an account server request; the callers fill in every field.
 */
public class CommonRequestJsonOjbect extends JSONObject {
}
