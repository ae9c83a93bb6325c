/*
 * Keeps one shared Room database for the device and alert tables, and runs device writes on the
 * RxJava io scheduler. Every write method queues a task that locks on the AppDataBase class
 * object, so these writes run one at a time. Any exception is printed and then dropped. Reads go
 * through getAllDevices, which emits its query result on an io thread. getInstance(context) must
 * run once before the no-argument getInstance returns anything but null.
 */
package com.syvolin.yicamerasdkcore

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.syvolin.yicamerasdkcore.alertmodel.AlertDAO
import com.syvolin.yicamerasdkcore.alertmodel.IAlertDataBase
import com.syvolin.yicamerasdkcore.device.DeviceDAO
import com.syvolin.yicamerasdkcore.device.DeviceInfo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

abstract class AppDataBase : RoomDatabase(), IAlertDataBase {
    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: AppDataBase? = null

        /**
         * Returns null until getInstance(context) has built the database, so callers must handle
         * null.
         */
        @JvmStatic
        fun getInstance(): AppDataBase? {
            return instance
        }

        @JvmStatic
        fun getInstance(context: Context): AppDataBase {
            // Double-checked locking: the outer check skips the lock once the database is built.
            // The inner check stops two threads that both saw null from each building a database,
            // and @Volatile makes the stored instance visible to other threads.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = buildDatabase(context)
                    }
                }
            }
            return instance!!
        }

        // Create the database, dropping it on migration and allowing main-thread queries.
        private fun buildDatabase(context: Context): AppDataBase {
            // The application context is used so the long-lived singleton keeps no reference to a
            // shorter-lived caller context.
            return Room.databaseBuilder(context.applicationContext,
                AppDataBase::class.java, "ants_yi_home.db")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()

        }
    }

    abstract fun deviceDAO(): DeviceDAO

    abstract fun alertDAO(): AlertDAO

    override fun getAlertDAO(): AlertDAO {
        return alertDAO()
    }

    fun update(deviceList: List<DeviceInfo>){
        // Returns at once and the write happens later, so a read made right after this call may
        // not see the change yet.
        Schedulers.io()?.scheduleDirect {
            synchronized(AppDataBase::class.java) {
                try {
                    deviceDAO().update(deviceList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun update(deviceInfo: DeviceInfo){
        Schedulers.io()?.scheduleDirect {
            synchronized(AppDataBase::class.java) {
                try {
                    deviceDAO().update(deviceInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun replace(deviceList: List<DeviceInfo>){
        Schedulers.io()?.scheduleDirect {
            synchronized(AppDataBase::class.java) {
                try {
                    // Both calls run inside the same class lock, so no other write from this class
                    // can run between the delete and the insert.
                    deviceDAO().deleteAllDevices()
                    deviceDAO().insert(deviceList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun getAllDevices(): Observable<List<DeviceInfo>>{
       // Each subscription runs the query once on an io thread and emits a single list. It takes
       // no lock, so it can run while a queued write is still pending.
       return Observable.create<List<DeviceInfo>> { t ->
            var devices = deviceDAO().queryAllDevices()
            t.onNext(devices)
        }.subscribeOn(Schedulers.io())
    }

    fun updateDevicePassword(uid: String, password: String){
        Schedulers.io()?.scheduleDirect {
            synchronized(AppDataBase::class.java) {
                try {
                    deviceDAO().updateDevicePassword(uid, password)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun updateDeviceName(uid: String, name: String){
        Schedulers.io()?.scheduleDirect {
            synchronized(AppDataBase::class.java) {
                try {
                    deviceDAO().updateDeviceName(uid, name)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun updateTimeZone(uid: String, timeZone: String){
        Schedulers.io()?.scheduleDirect {
            synchronized(AppDataBase::class.java) {
                try {
                    deviceDAO().updateDeviceTimeZone(uid, timeZone)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Clears only the device table; alerts stored through alertDAO are untouched.
     */
    fun removeAllDevice(){
        Schedulers.io()?.scheduleDirect {
            synchronized(AppDataBase::class.java) {
                try {
                    deviceDAO().deleteAllDevices()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
