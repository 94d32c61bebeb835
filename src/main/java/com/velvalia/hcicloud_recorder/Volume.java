package com.velvalia.hcicloud_recorder;

/**
 * 计算音量大小
 *
 */
public final class Volume {  
  /**
   * 音量最大值 37
   */
  public static final int MAX_VOLUME = 37;
    
  
  /**
   * Computes and returns an estimate based on contents of given uncompressed
   * audio data.
   *
   * @param pBuffer - Contains unmuxed, uncompressed audio data
   * @param bitDepth - Either 8 or 16
   * @return - the volume.
   */
  public static int calculateVolume(byte[] pBuffer, int bitDepth) {  
    // Convert data if needed
    int[] samples = convertData(pBuffer, bitDepth);   //将byte音频数据转换为采样值
    // An unsupported bit depth gives null, and an empty buffer gives no samples. Both report
    // volume 0.
    if (samples == null || samples.length == 0) {
      return 0;
    }

    // Calculate value
    float avg = 0;  //平方的平均值
    for (int i = 0; i < samples.length; i++) {
      // The int product fits: for 16-bit, 32768² is about 1.07e9.
      avg = avg + (samples[i] * samples[i]);
    }
    avg = avg / samples.length;

    float sampleAvg = 0;  //样例平均值
    for (int i = 0; i < samples.length; i++) {
      sampleAvg = sampleAvg + samples[i];
    }
    sampleAvg = sampleAvg / samples.length;

    int maxAmplitude = (int) (Math.pow(2, bitDepth - 1) - 1);
    // avg minus mean² is the variance, so DC offset is removed. sqrt(2) turns the RMS into the
    // peak of a sine, and maxAmplitude is 32767 for 16-bit or 127 for 8-bit.
    double r = MAX_VOLUME * Math.sqrt((avg - sampleAvg * sampleAvg)) * Math.sqrt(2) / maxAmplitude;
    // Silence gives r = 0 and result 0. The cap of 37 is reached at r = 9, which is about 24% of
    // full scale. A full-scale sine gives about 58 before the clamp.
    int result = (int) (MAX_VOLUME * Math.log10(1 + r));  

    if (result < 0) {
      result = 0;
    }  
    if (result > MAX_VOLUME) {
      result = MAX_VOLUME;
    }



    return result;
  }

  /**
   * 将byte音频数据转换为采样值
   */
  public static int[] convertData(byte[] buffer, int bitDepth) {  
    int len = buffer.length;
    int dataArray[];
  
    if (bitDepth == 8) {
      dataArray = new int[len];  
      for (int loop = 0; loop < len; loop++) {
        dataArray[loop] = buffer[loop];  
      }
    } else if (bitDepth == 16) {
      int pos = 0;  
      // With an odd length, the trailing byte is dropped.
      dataArray = new int[len / 2];  
      for (int loop = 0; loop + 1 < len; loop = loop + 2) {  
        dataArray[pos] = bytes2short(buffer[loop], buffer[loop + 1]);   //由于短整型占两个字节所以 音频数据两个字节转换为short
        pos++;
      }
    } else {
      dataArray = null;
    }  
  
    return dataArray;  
  }

  /**
   * 将音频byte数据转换为short
   */
  public static short bytes2short(byte b1, byte b2) {
    // Little-endian: b1 is the low byte. The mask stops b1 from sign-extending, and the short cast
    // restores the sign. Example: 0x34,0x12 gives 0x1234, and 0xFF,0xFF gives -1.
    return (short) ((b1 & 0xff) | (b2 & 0xff) << 8);
  }
}
