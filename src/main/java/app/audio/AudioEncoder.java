/*
 * Encodes a file of raw audio bytes into an MPEG-4 file on the calling thread, using MediaCodec
 * and MediaMuxer. The single static method reads the input in chunks and hands each chunk to a
 * free codec input buffer. Each chunk gets a timestamp derived from the bytes read so far. After
 * each round of input, it drains every ready output buffer into the muxer before reading again.
 * The muxer track is added and started only when the codec reports its output format, so sample
 * writes follow that event. The loop ends when an output buffer carries the end-of-stream flag,
 * and the result holds the target path and the duration in seconds.
 */
package app.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import strings.StringDecoder;

/**
 * 音频编码
 */
public abstract class AudioEncoder {

    private static final String DECODED_PRIVATE = StringDecoder.decode(-57567408507025L);
    public static final String DECODED_FIRST = StringDecoder.decode(-57631833016465L);
    public static final String DECODED_SECOND = StringDecoder.decode(-57795041773713L);
    public static final String DECODED_THIRD = StringDecoder.decode(-57868056217745L);

    /**
     * Its fields are package-private and are set only just before the successful return at the end
     * of encodeAudio.
     */
    public static class EncodeResult {
        String path;
        double durationSeconds;
    }

    /**
     * Blocks until the codec signals end of stream. The input is treated as two-byte mono samples
     * at 24000 Hz: timestamps and the duration come from the bytes read, divided by two and then
     * by 24000. Any existing file at targetFilename is deleted before the muxer is created.
     */
    public static EncodeResult encodeAudio(String resPath, String targetFilename) {
        Log.e(StringDecoder.decode(-55621788321937L), StringDecoder.decode(-55686212831377L) + targetFilename);
        // This lowers the priority of the whole calling thread, and the priority stays lowered
        // after this method returns.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        EncodeResult encodeResult = new EncodeResult();
        double durationSeconds = 0;
        FileInputStream fis = null;
        MediaMuxer mMediaMuxer = null;
        MediaCodec mMediaCodec = null;
        try {
            File file = new File(resPath);
            fis = new FileInputStream(file);
            //定义输出文件
            File outFile = new File(targetFilename);
            //判断文件是否存在，如果存在就删除。
            if (outFile.exists()) {
                outFile.delete();
            }
            //创建多媒体操作类MediaMuxer 参数是 路径和文件的格式MPEG-4格式
            mMediaMuxer = new MediaMuxer(outFile.getAbsolutePath(),
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            //创建一个编码文件的配置信息类
            MediaFormat audioFormat = MediaFormat.createAudioFormat(StringDecoder.decode(-55716277602449L), 24 * 1000, 1);
            audioFormat.setInteger(StringDecoder.decode(-55784997079185L), 2);
            audioFormat.setInteger(StringDecoder.decode(-55836536686737L), 32 * 1000);
            audioFormat.setInteger(StringDecoder.decode(-55870896425105L), 16384);

            //初始化编码工具
            mMediaCodec = MediaCodec.createEncoderByType(StringDecoder.decode(-55935320934545L));
            // The codec is configured as an encoder with no surface and no crypto. start must
            // follow configure before any buffer is dequeued.
            mMediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();

            // The arrays are fetched once, and dequeue indexes point into them; the output array
            // is fetched again when the codec reports that its buffers changed.
            ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
            ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

            MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
            // 24000 bytes hold 12000 two-byte samples, which is half a second at 24000 Hz mono.
            byte[] chunkAudio = new byte[24000];
            // This is a placeholder until addTrack returns the real index on the format-change
            // event.
            int audioTrackIndex = 0;

            boolean inputRemaining = true;
            int totalBytesRead = 0;
            //已送入编码器的数据对应的时间戳（微秒）
            double presentationTimeUs = 0;

            // Each pass fills input buffers until none is free or the input ends, then drains
            // output until none is ready.
            do {
                int inputIndex = 0;
                //第一个为0 一次读取
                while (inputIndex != -1 && inputRemaining) {
                    //查询队列中 第几个buffer是可用的。
                    inputIndex = mMediaCodec.dequeueInputBuffer(5000);
                    // dequeueInputBuffer returns -1 when no buffer frees up within 5000
                    // microseconds, and that ends the filling loop for this pass.
                    if (inputIndex >= 0) {
                        ByteBuffer byteBuffer = inputBuffers[inputIndex];
                        ((Buffer) byteBuffer).clear();
                        // read returns -1 only at end of file. A shorter count than requested is
                        // queued as it is.
                        int bytesRead = fis.read(chunkAudio, 0, byteBuffer.limit());
                        Log.i(StringDecoder.decode(-56004040411281L),
                                StringDecoder.decode(-56046990084241L) + bytesRead + StringDecoder.decode(-56072759888017L) + totalBytesRead
                                + StringDecoder.decode(-56150069299345L) + presentationTimeUs);
                        if (bytesRead == -1) {  //读取完毕
                            inputRemaining = false;
                            // The end-of-stream marker is queued with zero size and stamped with
                            // the time just after the last sample.
                            mMediaCodec.queueInputBuffer(inputIndex, 0,
                                    0, (long) presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        } else {
                            totalBytesRead += bytesRead;
                            byteBuffer.put(chunkAudio, 0, bytesRead); //往缓冲区添加数据
                            // The chunk is stamped with the time before its own samples are
                            // counted, so the stamp marks where the chunk starts.
                            mMediaCodec.queueInputBuffer(inputIndex, 0, bytesRead, (long) presentationTimeUs, 0);
                            // Example: after 48000 bytes in total, 24000 samples give 1000000 *
                            // 24000 / 24000 = 1000000 us, so the next chunk starts at 1 s and
                            // durationSeconds is 1.0. The arithmetic is done in long, so any
                            // fraction of a microsecond is dropped.
                            presentationTimeUs = (1000000L * (totalBytesRead >> 1) / 24000);
                            durationSeconds = presentationTimeUs * (1e-6);
                        }
                    }
                }


                int outputIndex = 0;
                // INFO_TRY_AGAIN_LATER equals -1, so draining stops once no output is ready within
                // 5000 microseconds. The other info codes keep the loop going.
                while (outputIndex != -1) {
                    outputIndex = mMediaCodec.dequeueOutputBuffer(audioInfo, 5000);
                    if (outputIndex >= 0) {

                        //获取对应的编码后数据
                        ByteBuffer outputBuffer = outputBuffers[outputIndex];
                        ((Buffer) outputBuffer).position(audioInfo.offset);
                        ((Buffer) outputBuffer).limit(audioInfo.offset + audioInfo.size);

                        //跳过编码器的配置数据
                        if ((audioInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 && audioInfo.size != 0) {
                            // Codec config data is not written, because the muxer gets it through
                            // the track format added on the format-change event. The buffer must
                            // still be released to return it to the codec.
                            mMediaCodec.releaseOutputBuffer(outputIndex, false);
                            continue;
                        }

                        //将编码后的数据写入muxer中
                        mMediaMuxer.writeSampleData(audioTrackIndex, outputBuffers[outputIndex], audioInfo);
                        // The buffer is released without rendering, which hands it back to the
                        // codec for reuse once its data has been written.
                        mMediaCodec.releaseOutputBuffer(outputIndex, false);

                    } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat newFormat = mMediaCodec.getOutputFormat();
                        Log.v(StringDecoder.decode(-56244558579857L), StringDecoder.decode(-56308983089297L) + newFormat);

                        // addTrack and start must happen before the first writeSampleData, and the
                        // muxer takes no new tracks after start.
                        audioTrackIndex = mMediaMuxer.addTrack(newFormat);
                        mMediaMuxer.start();
                    } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        Log.e(StringDecoder.decode(-56416357271697L), StringDecoder.decode(-56480781781137L));
                        // Old indexes refer to the previous array, so later output must be read
                        // from this one.
                        outputBuffers = mMediaCodec.getOutputBuffers();
                    } else if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        //暂无输出，结束本轮循环
                    } else {
                        Log.e(StringDecoder.decode(-56643990538385L), StringDecoder.decode(-56708415047825L) + outputIndex);
                    }
                }

                // Example: 12000 of 48000 bytes read gives 25. The value is only logged.
                int audioProgress = (int) Math.round((float) totalBytesRead / file.length() * 100.0);
                Log.v(StringDecoder.decode(-56914573478033L), StringDecoder.decode(-56978997987473L) + audioProgress);
            } while ((audioInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);

            fis.close();

            // stop finishes the MPEG-4 file. It is reached only after the end-of-stream buffer has
            // been drained.
            mMediaMuxer.stop();
            mMediaMuxer.release();
            Log.v(StringDecoder.decode(-57047717464209L), StringDecoder.decode(-57112141973649L));


        } catch (FileNotFoundException e) {
            // On failure the error is logged, and the result has no path and a zero duration.
            Log.e(StringDecoder.decode(-57202336286865L), StringDecoder.decode(-57266760796305L), e);
            return encodeResult;
        } catch (IOException e) {
            // FileNotFoundException is a subclass of IOException, so its catch must come first.
            // Runtime exceptions from the codec or muxer are not caught here; they reach the
            // caller after the finally block.
            Log.e(StringDecoder.decode(-57335480273041L), StringDecoder.decode(-57399904782481L), e);
            return encodeResult;
        } finally {
            // The codec, the muxer and the input are released on every path; a second release or
            // close after the ones above does nothing.
            if (mMediaCodec != null) mMediaCodec.release();
            if (mMediaMuxer != null) mMediaMuxer.release();
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This point is reached only on success. The stored duration is the timestamp just after
        // the last chunk.
        Log.e(StringDecoder.decode(-57460034324625L), StringDecoder.decode(-57524458834065L) + targetFilename);
        encodeResult.path = targetFilename;
        encodeResult.durationSeconds = durationSeconds;
        return encodeResult;
    }


}
