/*
 * Declares the device-related HTTP endpoints as suspend functions, plus one provider that builds
 * the implementation from the shared Ktorfit client. Each annotation sets the HTTP method and the
 * relative path. @Body parameters are sent as the request body, and @Path parameters are put into
 * the path template. Every call returns its payload wrapped in ESResponse, with Unit where the
 * reply carries no data.
 */
package com.galnolor.esiotkit.data.device.data

import com.galnolor.esiotkit.data.device.model.request.GetDeviceList
import com.galnolor.esiotkit.data.device.model.request.GetDskKeys
import com.galnolor.esiotkit.data.device.model.request.GetP2PConn
import com.galnolor.esiotkit.data.device.model.request.GetRomVersion
import com.galnolor.esiotkit.data.device.model.request.TimeZoneRequest
import com.galnolor.esiotkit.data.device.model.request.UnbindDevice
import com.galnolor.esiotkit.data.device.model.request.UpdateDeviceInfoRequest
import com.galnolor.esiotkit.data.device.model.request.UpdateVoiceRequest
import com.galnolor.esiotkit.data.device.model.response.Devices
import com.galnolor.esiotkit.data.device.model.response.P2PConnectInfo
import com.galnolor.esiotkit.data.device.model.response.RomVersion
import com.galnolor.esiotkit.data.device.model.response.TimeZoneResponse
import com.galnolor.esiotkit.data.device.model.response.UploadVoiceResponse
import com.galnolor.esiotkit.data.device.model.response.VoiceResponseDetail
import com.galnolor.esiotkit.network.client.ktorfitClient
import com.galnolor.esiotkit.network.model.ESResponse
import com.galnolor.esiotkit.support.model.DskKeys

import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.DELETE
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Path

import io.ktor.client.request.forms.MultiPartFormDataContent

import org.koin.core.annotation.Singleton

interface DeviceNetApi {

    @POST("v1/app/device/get_p2pconn")
    suspend fun getP2PConnectInfo(
        @Body request: GetP2PConn,
    ): ESResponse<P2PConnectInfo>

    @POST("v1/app/passport/get_timezone")
    suspend fun getTimeZoneById(
        @Body request: TimeZoneRequest,
    ): ESResponse<TimeZoneResponse>


    @POST("v1/app/device/get_dsk_keys")
    suspend fun getDeviceDskKeys(
        @Body request: GetDskKeys,
    ): ESResponse<DskKeys>

    @POST("v1/app/ota/get_rom_version")
    suspend fun getRomVersion(
        @Body request: GetRomVersion,
    ): ESResponse<RomVersion>

    @POST("v1/app/device/unbind_hub")
    suspend fun unbindDevice(
        @Body request: UnbindDevice
    ): ESResponse<Unit>

    @POST("v1/app/device/get_devs_list")
    suspend fun getDeviceList(@Body getDeviceList: GetDeviceList): ESResponse<Devices>

    @POST("v1/app/equipment/update_devs_info")
    suspend fun updateDeviceInfo(@Body request: UpdateDeviceInfoRequest): ESResponse<Unit>

    /**
     * Takes a ready-made multipart body instead of a serializable request object, so callers
     * assemble the form parts and any file content themselves.
     */
    @POST("v1/app/voice/response/create")
    suspend fun uploadVoiceResponse(@Body map: MultiPartFormDataContent): ESResponse<UploadVoiceResponse>

    @POST("v1/app/voice/response/update")
    suspend fun updateVoiceResponse(@Body request: UpdateVoiceRequest): ESResponse<Unit>

    /**
     * The id is placed into the path, so an id of 42 gives a path ending in delete/42.
     */
    @DELETE("v1/app/voice/response/delete/{id}")
    suspend fun deleteVoiceResponse(@Path("id") id: Int): ESResponse<Unit>

    /**
     * The serial number becomes the last path segment, so the implementation must URL-encode it.
     * No request body is sent for this GET.
     */
    @GET("v1/app/voice/response/lists/{device_sn}")
    suspend fun getVoiceResponseList(@Path("device_sn") deviceSn: String): ESResponse<List<VoiceResponseDetail>>
}


@Singleton
fun provideDeviceNetApi(): DeviceNetApi {
    return ktorfitClient.createDeviceNetApi()
}
