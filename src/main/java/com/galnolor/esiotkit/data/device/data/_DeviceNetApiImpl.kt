/*
 * Implements DeviceNetApi by building each Ktor request and passing it to the Ktorfit client,
 * which runs the call and decodes the reply. Every method takes the same two steps. First, a
 * builder lambda sets the HTTP method, appends the endpoint path to the client's baseUrl and, for
 * POST calls, attaches the argument as the body. Second, a TypeData pairs the fully qualified
 * response type name with its runtime typeInfo so the reply can be decoded. All methods share the
 * ktorfitClient field, and createDeviceNetApi must assign it before any call.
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
import com.galnolor.esiotkit.network.model.ESResponse
import com.galnolor.esiotkit.support.model.DskKeys
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.Client
import de.jensklingenberg.ktorfit.internal.KtorfitClient
import de.jensklingenberg.ktorfit.internal.KtorfitService
import de.jensklingenberg.ktorfit.converter.TypeData
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * Holds no state besides the client field, so each call is independent of earlier ones.
 */
public class _DeviceNetApiImpl() : DeviceNetApi, KtorfitService {
    /**
     * This is a lateinit property: reading it before it is assigned throws
     * UninitializedPropertyAccessException. Instances must therefore come from createDeviceNetApi
     * rather than the bare constructor.
     */
    public override lateinit var ktorfitClient: Client

    public override suspend fun getDeviceList(
        list: GetDeviceList,
    ): ESResponse<Devices> {
        // The lambda only describes the request. suspendRequest applies it to the
        // HttpRequestBuilder it creates, so baseUrl is read at that point.
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                // The URL is joined by plain string concatenation, so baseUrl must end with a
                // slash. Otherwise a base ending in api would produce apiv1/app/... instead of a
                // separate path segment.
                takeFrom(ktorfitClient.baseUrl + "v1/app/device/get_devs_list")
            }
            setBody(list)
        }

        // The string names the exact generic type, including its type arguments, and typeInfo
        // carries the same type at runtime. Together they let the response be matched and
        // deserialized as ESResponse<Devices>.
        val _data =
            TypeData.createTypeData(
                "com.galnolor.esiotkit.network.model.ESResponse<com.galnolor.esiotkit.`data`.device.model.response.Devices>",
                typeInfo<ESResponse<Devices>>()
            )
        // The double-bang turns a null result from suspendRequest into a NullPointerException, so
        // callers get either a non-null ESResponse or an exception.
        return ktorfitClient.suspendRequest<ESResponse<Devices>, ESResponse<Devices>>(_data, _ext)!!
    }

    public override suspend fun getDeviceDskKeys(
        request: GetDskKeys,
    ): ESResponse<DskKeys> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(ktorfitClient.baseUrl + "v1/app/device/get_dsk_keys")
            }
            setBody(request)
        }

        val _data =
            TypeData.createTypeData(
                "com.galnolor.esiotkit.network.model.ESResponse<com.galnolor.esiotkit.support.model.DskKeys>",
                typeInfo<ESResponse<DskKeys>>()
            )
        return ktorfitClient.suspendRequest<ESResponse<DskKeys>, ESResponse<DskKeys>>(_data, _ext)!!
    }

    public override suspend fun getP2PConnectInfo(
        request: GetP2PConn,
    ): ESResponse<P2PConnectInfo> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(ktorfitClient.baseUrl + "v1/app/device/get_p2pconn")
            }
            setBody(request)
        }

        val _data =
            TypeData.createTypeData(
                "com.galnolor.esiotkit.network.model.ESResponse<com.galnolor.esiotkit.`data`.device.model.response.P2PConnectInfo>",
                typeInfo<ESResponse<P2PConnectInfo>>()
            )
        return ktorfitClient.suspendRequest<ESResponse<P2PConnectInfo>, ESResponse<P2PConnectInfo>>(_data, _ext)!!
    }

    public override suspend fun unbindDevice(
        request: UnbindDevice,
    ): ESResponse<Unit> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(ktorfitClient.baseUrl + "v1/app/device/unbind_hub")
            }
            setBody(request)
        }

        // Endpoints with no payload still declare ESResponse<Unit>, so their envelope goes through
        // the same decoding path as replies that carry data.
        val _data =
            TypeData.createTypeData(
                "com.galnolor.esiotkit.network.model.ESResponse<kotlin.Unit>",
                typeInfo<ESResponse<Unit>>()
            )
        return ktorfitClient.suspendRequest<ESResponse<Unit>, ESResponse<Unit>>(_data, _ext)!!
    }

    /**
     * Each remaining method repeats this pattern with its own path, body and response type.
     * Changing a path here without changing the matching interface annotation leaves the two out
     * of step.
     */
    public override suspend fun getRomVersion(
        request: GetRomVersion,
    ): ESResponse<RomVersion> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(ktorfitClient.baseUrl + "v1/app/ota/get_rom_version")
            }
            setBody(request)
        }

        val _data =
            TypeData.createTypeData(
                "com.galnolor.esiotkit.network.model.ESResponse<com.galnolor.esiotkit.`data`.device.model.response.RomVersion>",
                typeInfo<ESResponse<RomVersion>>()
            )
        return ktorfitClient.suspendRequest<ESResponse<RomVersion>, ESResponse<RomVersion>>(_data, _ext)!!
    }

    public override suspend fun getVoiceResponseList(
        deviceSn: String,
    ): ESResponse<List<VoiceResponseDetail>> {
        // There is no setBody here: this GET sends only the URL, with the serial number as the
        // last path segment.
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                // encodeURLPath escapes characters that are not valid in a path, so a serial such
                // as AB 12 becomes AB%2012. The surrounding template turns the value into a String
                // first.
                takeFrom(ktorfitClient.baseUrl + "v1/app/voice/response/lists/${"$deviceSn".encodeURLPath()}")
            }
        }

        val _data =
            TypeData.createTypeData(
                "com.galnolor.esiotkit.network.model.ESResponse<kotlin.collections.List<com.galnolor.esiotkit.`data`.device.model.response.VoiceResponseDetail>>",
                typeInfo<ESResponse<List<VoiceResponseDetail>>>()
            )
        return ktorfitClient.suspendRequest<ESResponse<List<VoiceResponseDetail>>, ESResponse<List<VoiceResponseDetail>>>(_data, _ext)!!
    }

    public override suspend fun uploadVoiceResponse(
        map: MultiPartFormDataContent,
    ): ESResponse<UploadVoiceResponse> {
        // The multipart content is passed to setBody as it is, so its boundary and part headers
        // come from the way the caller built it.
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(ktorfitClient.baseUrl + "v1/app/voice/response/create")
            }
            setBody(map)
        }

        val _data =
            TypeData.createTypeData(
                "com.galnolor.esiotkit.network.model.ESResponse<com.galnolor.esiotkit.`data`.device.model.response.UploadVoiceResponse>",
                typeInfo<ESResponse<UploadVoiceResponse>>()
            )
        return ktorfitClient.suspendRequest<ESResponse<UploadVoiceResponse>, ESResponse<UploadVoiceResponse>>(_data, _ext)!!
    }

    public override suspend fun deleteVoiceResponse(
        id: Int,
    ): ESResponse<Unit> {
        // DELETE carries no body; the identifier travels only in the path.
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("DELETE")
            url {
                // The Int is turned into a string before encoding. Digits need no escaping, so id
                // 42 gives a path ending in delete/42.
                takeFrom(ktorfitClient.baseUrl + "v1/app/voice/response/delete/${"$id".encodeURLPath()}")
            }
        }

        val _data =
            TypeData.createTypeData(
                "com.galnolor.esiotkit.network.model.ESResponse<kotlin.Unit>",
                typeInfo<ESResponse<Unit>>()
            )
        return ktorfitClient.suspendRequest<ESResponse<Unit>, ESResponse<Unit>>(_data, _ext)!!
    }

    public override suspend fun updateVoiceResponse(
        request: UpdateVoiceRequest,
    ): ESResponse<Unit> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(ktorfitClient.baseUrl + "v1/app/voice/response/update")
            }
            setBody(request)
        }

        val _data =
            TypeData.createTypeData(
                "com.galnolor.esiotkit.network.model.ESResponse<kotlin.Unit>",
                typeInfo<ESResponse<Unit>>()
            )
        return ktorfitClient.suspendRequest<ESResponse<Unit>, ESResponse<Unit>>(_data, _ext)!!
    }

    public override suspend fun getTimeZoneById(
        request: TimeZoneRequest,
    ): ESResponse<TimeZoneResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(ktorfitClient.baseUrl + "v1/app/passport/get_timezone")
            }
            setBody(request)
        }

        val _data =
            TypeData.createTypeData(
                "com.galnolor.esiotkit.network.model.ESResponse<com.galnolor.esiotkit.`data`.device.model.response.TimeZoneResponse>",
                typeInfo<ESResponse<TimeZoneResponse>>()
            )
        return ktorfitClient.suspendRequest<ESResponse<TimeZoneResponse>, ESResponse<TimeZoneResponse>>(_data, _ext)!!
    }

    public override suspend fun updateDeviceInfo(
        request: UpdateDeviceInfoRequest,
    ): ESResponse<Unit> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(ktorfitClient.baseUrl + "v1/app/equipment/update_devs_info")
            }
            setBody(request)
        }

        val _data =
            TypeData.createTypeData(
                "com.galnolor.esiotkit.network.model.ESResponse<kotlin.Unit>",
                typeInfo<ESResponse<Unit>>()
            )
        return ktorfitClient.suspendRequest<ESResponse<Unit>, ESResponse<Unit>>(_data, _ext)!!
    }
}

/**
 * Creates the implementation and, inside apply, wraps the receiving Ktorfit in a KtorfitClient and
 * passes it to setClient. The instance is therefore returned only after its client is in place.
 */
fun Ktorfit.createDeviceNetApi(): DeviceNetApi {
  return _DeviceNetApiImpl().apply { setClient(KtorfitClient(this@createDeviceNetApi)) }
}
