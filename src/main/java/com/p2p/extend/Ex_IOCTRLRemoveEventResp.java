/*
 * Decodes three little-endian 32-bit ints from a remove-event response: result at offset 0, the
 * removed file count at 4 and the removed directory count at 8. Null or short input restores the
 * defaults, result 1 with both counts 0.
 */
package com.p2p.extend;

public class Ex_IOCTRLRemoveEventResp {

	public static final int LEN_HEAD = 16;

	int result = 1;
	int RemovedFiles = 0;
	int RemovedDirs = 0;
	
	public void setData(byte[] data, int offset) {
		
		if(data == null || data.length < LEN_HEAD) {
			reset();
			return;
		}
		
        // Each value is assembled from four bytes with the lowest address as the least significant
        // byte; for example, the bytes 05 01 00 00 give 0x105 = 261.
        this.result = ((((data[offset + 3] & 0xff)<<24)| 
				((data[offset + 2] & 0xff)<<16)|
				((data[offset + 1] & 0xff)<<8)|  
				((data[offset ] & 0xff)<<0)));
        
        this.RemovedFiles = (((((data[offset + 7]) & 0xff)<<24)|
				((( data[offset + 6]) & 0xff)<<16)|
				((( data[offset + 5]) & 0xff)<<8)|  
				((data[offset + 4 ] & 0xff)<<0)));
        
        this.RemovedDirs = (((((data[offset + 11]) & 0xff)<<24)|
				((( data[offset + 10]) & 0xff)<<16)|
				((( data[offset + 9]) & 0xff)<<8)|  
				((data[offset + 8] & 0xff)<<0)));
        
	}
	
	private void reset(){
		result = 1;
		RemovedFiles = 0;
		RemovedDirs = 0;
	}
	
	public int getResult() {
		return result;
	}
	
	public int getRemovedFiles() {
		return RemovedFiles;
	}
	
	public int getRemovedDirs() {
		return RemovedDirs;
	}
}
