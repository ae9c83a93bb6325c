/*
 * Holds an access token, its absolute expiry time in milliseconds and a refresh token, and moves
 * them between JSON, Persistence and Parcels. processJSONObject fills the fields from a JSON
 * object, saveToCache writes getAsJSON's text to Persistence, and loadFromCache reads it back,
 * migrating a lone stored refresh token when no access token is cached. Equality and hashing use
 * only the access token.
 */
package com.telvilix.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

public class Token implements Parcelable {
  private static final String TAG = "Token";

  private String mAccessToken;
  private long mExpiration;
  private String mRefreshToken;

  public Token() {
  }

  /**
   * Reads the fields in the same order writeToParcel writes them; the two must change together.
   */
  protected Token(Parcel in) {
    mAccessToken = in.readString();
    mExpiration = in.readLong();
    mRefreshToken = in.readString();
  }

  /**
   * Leaves a random access token with expiration 0, so isExpired is true, and no refresh token, so
   * isRefreshable is false.
   */
  public void discard() {
    mAccessToken = UUID.randomUUID().toString();
    mExpiration = 0;
    mRefreshToken = null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Token token = (Token) o;
    return Objects.equals(mAccessToken, token.mAccessToken);
  }

  public String getAccessToken() {
    // Never returns empty: when unset, a fresh random UUID is returned on each call, so two calls
    // can differ.
    return TextUtils.isEmpty(mAccessToken) ? UUID.randomUUID().toString() : mAccessToken;
  }

  public JSONObject getAsJSON() {
    JSONObject retVal = new JSONObject();
    try {
      retVal.putOpt(JSONKeys.ACCESS_TOKEN, getAccessToken());
      retVal.putOpt(JSONKeys.EXPIRES_AT, getExpiration());
      retVal.putOpt(JSONKeys.REFRESH_TOKEN, getRefreshToken());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return retVal;
  }

  public long getExpiration() {
    return mExpiration;
  }

  public String getRefreshToken() {
    return mRefreshToken;
  }

  @Override
  public int hashCode() {
    return Objects.hash(mAccessToken);
  }

  /**
   * Strictly later than the stored time; an expiration of 0 always counts as expired.
   */
  public boolean isExpired() {
    return System.currentTimeMillis() > mExpiration;
  }

  public boolean isRefreshable() {
    return !TextUtils.isEmpty(mRefreshToken);
  }

  public void loadFromCache() {
    final String tokenText = Persistence.getTokens();
    try {
      JSONObject jwt = new JSONObject(tokenText);
      if (jwt.has(JSONKeys.ACCESS_TOKEN)) {
        processJSONObject(jwt);
      } else {
        String refreshToken = Persistence.getRefreshToken();
        if (!TextUtils.isEmpty(refreshToken)) {
          jwt.putOpt(JSONKeys.ACCESS_TOKEN, UUID.randomUUID().toString());
          jwt.putOpt(JSONKeys.EXPIRES_AT, 0);
          jwt.putOpt(JSONKeys.REFRESH_TOKEN, refreshToken);
          processJSONObject(jwt);
          saveToCache();
          Persistence.deleteOldTokenData();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public synchronized void processJSONObject(JSONObject jwt) {
    setAccessToken(jwt.optString(Token.JSONKeys.ACCESS_TOKEN, UUID.randomUUID().toString()));
    // expires_in is taken as seconds, and only 90% of it is used: expires_in 3600 gives 3600 × 0.9
    // × 1000 = 3,240,000 ms, an expiry 54 minutes from now. Without that key, expires_at is used
    // as an absolute time, or 0 if it is absent.
    if (jwt.has(Token.JSONKeys.EXPIRES_IN)) {
      final long defaultExpiresInSeconds = 0;
      double delta = jwt.optLong(Token.JSONKeys.EXPIRES_IN, defaultExpiresInSeconds) * 0.9 * 1000;
      setExpiration(System.currentTimeMillis() + (long) delta);
    } else {
      setExpiration(jwt.optLong(Token.JSONKeys.EXPIRES_AT));
    }
    // optString gives an empty string when the key is missing, which makes isRefreshable false.
    setRefreshToken(jwt.optString(Token.JSONKeys.REFRESH_TOKEN));
  }

  public void saveToCache() {
    final JSONObject jwtJSON = getAsJSON();
    String tokenText = jwtJSON.toString();
    Persistence.saveTokens(tokenText);
  }

  private void setAccessToken(String accessToken) {
    mAccessToken = accessToken;
  }

  public void setExpiration(long expiration) {
    mExpiration = expiration;
  }

  private void setRefreshToken(String refreshToken) {
    mRefreshToken = refreshToken;
  }

  public void setUnrefreshable() {
    mRefreshToken = null;
  }

  @Override
  public String toString() {
    JSONObject jsonObject = getAsJSON();
    String retVal;
    try {
      // Indents the JSON by two spaces.
      retVal = jsonObject.toString(2);
    } catch (Exception e) {
      e.printStackTrace();
      retVal = super.toString();
    }
    return retVal;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mAccessToken);
    dest.writeLong(mExpiration);
    dest.writeString(mRefreshToken);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Token> CREATOR = new Creator<Token>() {
    @Override
    public Token createFromParcel(Parcel in) {
      return new Token(in);
    }

    @Override
    public Token[] newArray(int size) {
      return new Token[size];
    }
  };

  public interface JSONKeys {
    String ACCESS_TOKEN = "access_token";
    String EXPIRES_IN = "expires_in";
    String EXPIRES_AT = "expires_at";
    String REFRESH_TOKEN = "refresh_token";
  }
}
