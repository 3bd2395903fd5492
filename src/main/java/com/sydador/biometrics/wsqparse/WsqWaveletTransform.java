/*
 * Runs a two-dimensional wavelet pass over a list of rectangular subbands of a float image, one
 * subband after another. For each subband, a row pass reads each row from the image and writes its
 * low and high halves transposed into a scratch buffer, then a column pass reads each buffer
 * column and writes the result back into the image at the subband's position. transformBlocks
 * splits the whole image into low and high values through liftAnalysis, while transformSubband
 * rebuilds samples in token.binCenters from such halves through liftSynthesis; the two
 * TransformKernel instances supply the block offsets and the per-line call for each direction.
 * Large subbands spread their rows and columns over a per-call thread pool whose size depends on a
 * shared count of calls in progress.
 */
package com.sydador.biometrics.wsqparse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

// Wavelet transform over the subbands of a token. Large subbands are split over a
// thread pool:
// - only where the subband holds at least minPixelsPerThread pixels,
// - multiple threads will only be used if fewer are already processing in other
//   WsqWaveletTransform invocations, based on the total number of logical processors
//   to be used (normally equal to the available logical processors).

class WsqWaveletTransform {

    /**
     * Processor budget shared by all concurrent calls; each call divides it by the number of
     * active transforms to size its own pool.
     */
    private static int maxThreads;
    /**
     * A subband with fewer pixels than this runs on the calling thread even when a pool exists; a
     * call also needs samples/minPixelsPerThread of at least 2 to get a pool.
     */
    private static int minPixelsPerThread;

    /**
     * Clamps to 1 so the divisions in runTransform never divide by zero or yield negative counts.
     */
    static void setMinPixelsPerThread(int value)
    {
        minPixelsPerThread = Math.max(value, 1);
    }

    static void setMaxThreads(int value)
    {
        maxThreads = Math.max(value, 1);
    }

    static {
        // Defaults to the JVM's processor count, replaced by the system property when it is set.
        int configMaxThreads = Runtime.getRuntime()
                                      .availableProcessors();

        // A missing property keeps the default; a value that fails to parse as an int is swallowed
        // by the empty catch and also keeps it.
        try {
            String propMaxThreads = System.getProperty("wsq.transform.numLogicalProcessors");
            if (propMaxThreads != null) {
                configMaxThreads = Integer.parseInt(propMaxThreads);
            }
        }
        catch (Exception e) {
        }
        // Zero or negative settings become 1.
        maxThreads = Math.max(configMaxThreads, 1);


        // Default when the property is absent or unparsable; for example 100000 samples allow at
        // most 100000/16383 = 6 threads.
        int configMinPixelsPerThread = 16383;
        try {

            String propMinPixelsPerThread = System.getProperty("wsq.transform.minPixelsPerThread");
            if (propMinPixelsPerThread != null) {
                configMinPixelsPerThread = Integer.parseInt(propMinPixelsPerThread);
            }
        }
        catch (Exception e) {
        }
        minPixelsPerThread = Math.max(configMinPixelsPerThread, 1);
    }
    /**
     * Number of runTransform calls in progress across the JVM, single-threaded ones included;
     * raised before the thread count is chosen and lowered in finally.
     */
    private static final AtomicInteger activeTransforms = new AtomicInteger(0);

    static void transformBlocks(final Token token,
                                final float[] imageData,
                                final int imageWidth,
                                final int imageHeight) throws WsqException
    {
        // Uses the strided layout with the image width as row pitch; the scratch buffer is as long
        // as the whole image.
        runTransform(token, subbandIndices, imageData, imageData.length, imageWidth, stridedKernel);
    }

    /**
     * Subbands 0 through 19 in ascending order, so token.transforms needs at least 20 entries.
     */
    private static final int[] subbandIndices = new int[] {
        0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19
    };

    /**
     * Waits for all row work of a subband before its columns start, and for all column work before
     * the next subband starts. samples sizes the buffer, which must hold width*height of every
     * listed subband because each row pass fills a full transposed copy; stride is the pitch of
     * input rows. A task failure or interruption surfaces as a WsqException.
     */
    private static final void runTransform(final Token token,
                                           final int[] subbandIdx,
                                           final float[] input,
                                           final int samples,
                                           final int stride,
                                           final TransformKernel kernel) throws WsqException
    {
        // One buffer per call, shared by its tasks; they write disjoint positions because each row
        // task owns distinct row indices and each column task owns distinct buffer columns.
        float[] buffer = new float[samples];
        // Counts this call before choosing threads, so a lone call sees 1 and may use the full
        // maxThreads.
        int transformsInProgress = activeTransforms.incrementAndGet();
        ExecutorService executor = null;
        List<Future<?>> futures = null;

        try {
            final float[] tmpbuf = buffer;
            final int threadCount;
            // When as many calls are active as the budget allows, this one stays on the calling
            // thread.
            if (transformsInProgress >= maxThreads) {
                threadCount = 1;
            }
            else {
                // Example: maxThreads 8, three calls active, 200000 samples with threshold 16383
                // gives min(12, 8/3 = 2) = 2 threads; a result of 0 is raised to 1.
                threadCount = Math.max(Math.min(samples / minPixelsPerThread,
                                                maxThreads / transformsInProgress), 1);
            }

            // With a null executor, every subband takes the sequential path below.
            if (threadCount > 1) {
                executor = Executors.newFixedThreadPool(threadCount);
                futures = new ArrayList<>(threadCount);
            }

            for (int isIdx : subbandIdx) {

                final SubbandTable.Subband sb = token.transforms[isIdx];
                // Index of the subband's top-left sample in input, with stride as the row pitch.
                final int offset = sb.y * stride + sb.x;


                // Offsets of the low and high blocks; which block comes first follows
                // SubbandTable's row and column order for this subband, and the other block starts
                // right after it.
                final int lowRowStep = kernel.lowRowStep(isIdx, sb.width, sb.height);
                final int hiRowStep = kernel.highRowStep(isIdx, sb.width, sb.height);
                final int lowColStep = kernel.lowColumnStep(isIdx, sb.height, stride);
                final int hiColStep = kernel.highColumnStep(isIdx, sb.height, stride);
                int rows = sb.height;
                if (executor == null || sb.width * sb.height < minPixelsPerThread) {
                    // single-threaded: rows into the buffer, then columns back into the input
                    for (int fromI = 0, pos = offset; fromI < rows; ++fromI, pos += stride) {
                        kernel.synthesizeRows(input, tmpbuf, fromI, pos, sb.height, lowRowStep, hiRowStep, sb.width);
                    }
                    for (int toI = 0, pos = 0; toI < sb.width; ++toI, pos += sb.height) {
                        kernel.synthesizeColumns(input, tmpbuf, toI, pos, sb.height, lowColStep, hiColStep, offset, stride);
                    }
                }
                else {
                    final SubbandTable.Subband sbClosure = sb;
                    // Rows per task, rounded up: 10 rows over 4 threads gives 3, so tasks take 3,
                    // 3, 3 and 1 rows; 4 rows over 3 threads gives only two tasks of 2.
                    int destBlockReciprocal = (rows + threadCount - 1) / threadCount;
                    int remainingRows = rows;
                    // number of rows already handed out, starts at 0
                    int currentRow = 0;
                    // fromPos is the input index of the first row of the next chunk, advancing by
                    // rowsLimit rows of stride samples.
                    for (int fromPos = offset; remainingRows > 0;) {
                        final int rowsLimit = Math.min(remainingRows, destBlockReciprocal);
                        remainingRows -= rowsLimit;
                        // Effectively final copies, so each anonymous task captures its own chunk
                        // rather than the changing loop variables.
                        final int fromPosClosure = fromPos;
                        final int start = currentRow;
                        final int end = currentRow + rowsLimit;

                        futures.add(executor.submit(new Runnable() {
                            @Override public void run() {
                                for (int fromI = start, pos = fromPosClosure;
                                     fromI < end;
                                     fromI++, pos += stride) {
                                    kernel.synthesizeRows(input, tmpbuf, fromI, pos, sbClosure.height, lowRowStep, hiRowStep, sbClosure.width);
                                }
                            }
                        }));
                        currentRow += rowsLimit;
                        fromPos += rowsLimit * stride;
                    }
                    // The column pass reads every row's output from the buffer, so all row tasks
                    // must finish first; get rethrows a task's exception wrapped in
                    // ExecutionException.
                    for (Future<?> r : futures) {
                        r.get();
                    }
                    // Empties the list so the wait below covers only column tasks.
                    futures.clear();

                    // Same chunking over columns: remainingRows and currentRow count columns here,
                    // and toPos is the buffer index of the chunk's first column, each column
                    // holding sb.height values.
                    destBlockReciprocal = (sb.width + threadCount - 1) / threadCount;
                    int toPos = 0;
                    remainingRows = sb.width;
                    currentRow = 0;
                    while (remainingRows > 0) {
                        int rowsLimit = Math.min(remainingRows, destBlockReciprocal);
                        int endIndexPlusOne = currentRow + rowsLimit;
                        int toPosClosure = toPos;
                        int startOffset = currentRow;
                        final SubbandTable.Subband sbClosure1 = sb;
                        futures.add(executor.submit(new Runnable() {
                            @Override public void run() {
                                final int end = endIndexPlusOne;
                                final SubbandTable.Subband sbLocal = sbClosure1;
                                for (int toI = startOffset, pos = toPosClosure;
                                     toI < end;
                                     ++toI, pos += sbLocal.height) {
                                    kernel.synthesizeColumns(input, tmpbuf, toI, pos, sbLocal.height, lowColStep, hiColStep, offset, stride);
                                }
                            }
                        }));
                        currentRow = endIndexPlusOne;
                        toPos += rowsLimit * sb.height;
                        remainingRows -= rowsLimit;
                    }
                    // Finishes every column task before the loop moves on, so two subbands are
                    // never processed at once.
                    for (Future<?> r : futures) {
                        r.get();
                    }
                }
            }
        }
        catch (InterruptedException|ExecutionException e) {
            // Interruption and task failure map to the same code, with the original exception kept
            // as cause.
            throw new WsqException(WsqExceptionCode.INTERRUPTED_THREAD_ERROR, e);
        }
        finally {
            // Runs on success and failure alike, so an error never leaves the shared count raised.
            activeTransforms.decrementAndGet();

            if (executor != null) {
                // shutdown accepts no new tasks and lets the pool's threads end once submitted
                // work is done.
                executor.shutdown();
            }
        }
    }

    //compute transform coeficient
    private static final void liftAnalysis(final float[] sIE,
                                           int HXRowStart,
                                           int SymEnd,
                                           final float[] SDstPtr,
                                           int L1Row,
                                           int H1Ptr,
                                           final int destStride)
    {
        // Reads SymEnd samples from sIE at HXRowStart and writes (SymEnd+1)/2 low and SymEnd/2
        // high values, each series destStride apart from L1Row and H1Ptr. Example: SymEnd 9 reads
        // 5+2+2 samples and writes 5 low and 4 high; SymEnd 8 reads 5+2+1 and writes 4 and 4.
        // SymEnd must be at least 5, as five samples are read up front.
        int K0 = HXRowStart;

        /* Initial reads */
        float S0 = sIE[K0++];
        float S1 = sIE[K0++];
        float S2 = sIE[K0++];
        float S3 = sIE[K0++];
        float S4 = sIE[K0++];

        // P combines odd samples with their even neighbours and U combines even samples with the P
        // on each side; U0 uses P0 twice because the left edge is mirrored.
        float P0 = S1 + (S0 + S2) * -1.5861343F;
        float P1 = S3 + (S2 + S4) * -1.5861343F;
        float U0 = S0 + (P0 + P0) * -0.052980117F;
        float U1 = S2 + (P0 + P1) * -0.052980117F;
        float H0 = P0 + (U0 + U1) * 0.8829111F;

        /* Initial writes */
        SDstPtr[L1Row] = (U0 + (H0 + H0) * 0.44350687F) * 1.1496044F;
        L1Row += destStride;
        SDstPtr[H1Ptr] = H0 * 0.8698644F;
        H1Ptr += destStride;

        // Each pass consumes two samples and emits one low and one high value; the branch after
        // the loop handles the last sample of an even length.
        int count = (SymEnd - 5) / 2;
        while (count > 0)
        {
            float A = sIE[K0++];
            float B = sIE[K0++];
            float P2 = A + (S4 + B) * -1.5861343F;
            float U2 = S4 + (P1 + P2) * -0.052980117F;
            float H1 = P1 + (U1 + U2) * 0.8829111F;
            SDstPtr[L1Row] = (U1 + (H0 + H1) * 0.44350687F) * 1.1496044F;
            L1Row += destStride;
            SDstPtr[H1Ptr] = H1 * 0.8698644F;
            H1Ptr += destStride;
            count--;

            /* Update vars for next iteration */
            H0 = H1;
            U1 = U2;
            P1 = P2;
            S4 = B;
        }

        /* Code extension */
        if (SymEnd % 2 == 0)
        {
            // Even length: one sample remains and its missing right neighbour is mirrored as S4;
            // H2 likewise reuses U2, and two values of each kind are written.
            float P2 = sIE[K0] + (S4 + S4) * -1.5861343F;
            float U2 = S4 + (P1 + P2) * -0.052980117F;
            float H1 = P1 + (U1 + U2) * 0.8829111F;
            SDstPtr[L1Row] = (U1 + (H0 + H1) * 0.44350687F) * 1.1496044F;
            SDstPtr[H1Ptr] = H1 * 0.8698644F;
            float H2 = P2 + (U2 + U2) * 0.8829111F;
            SDstPtr[L1Row + destStride] = (U2 + (H1 + H2) * 0.44350687F) * 1.1496044F;
            SDstPtr[H1Ptr + destStride] = H2 * 0.8698644F;
        }
        else
        {
            // Odd length: no sample remains; the last even sample's right neighbour is mirrored by
            // reusing P1, giving two low values but only one high.
            float U2 = S4 + (P1 + P1) * -0.052980117F;
            float H1 = P1 + (U1 + U2) * 0.8829111F;
            SDstPtr[L1Row] = (U1 + (H0 + H1) * 0.44350687F) * 1.1496044F;
            SDstPtr[H1Ptr] = 0.8698644F * H1;
            SDstPtr[L1Row + destStride] = (U2 + (H1 + H1) * 0.44350687F) * 1.1496044F;
        }
   }

    /**
     * Rebuilds samples in place in token.binCenters over the subbands the decode mode selects,
     * using the packed kernel and the image width as row pitch.
     */
    static final void transformSubband(final Token token,
                                       final WsqDecoderJava.DecodeMode decodeMode) throws WsqException
    {
        TransformTable p = token.tableSet;
        // The coded steps assume filter lengths 9 and 7 and need at least six values per line, so
        // other filters or a subband 19 narrower or shorter than 6 go to TransformFallback.
        if (p.lowFilterLength != 9 || p.highFilterLength != 7 ||
            token.transforms[19].width < 6 ||
            token.transforms[19].height < 6)
        {
            // other filters or a too small last subband go to the fallback implementation
            TransformFallback.apply(token, token.header.getWidth(), decodeMode);
            return;
        }

        int[] subbandIndices = decodeMode.getWavelets();

        SubbandTable.Subband lastSubband =
            token.transforms[decodeMode.getLastWavelet()];
        // The buffer is sized from the last wavelet's subband, so its area must be at least that
        // of every subband listed by getWavelets.
        runTransform(token, subbandIndices, token.binCenters,
                     lastSubband.width * lastSubband.height,
                     token.header.getWidth(), packedKernel);
    }

   /**
    * Rebuilds symmetricCount samples from (symmetricCount+1)/2 low values at srcLowStart and
    * symmetricCount/2 high values at srcHighStart, writing them dstPosMultiplier apart from
    * dstPos. Three of each are read up front, so symmetricCount must be at least 6. Example: 7
    * reads 4 low and 3 high and writes 7 samples.
    */
   private final static void liftSynthesis(final float[] src,
                                           int srcLowStart,
                                           int srcHighStart,
                                           final int symmetricCount,
                                           final float[] dst,
                                           int dstPos,
                                           final int dstPosMultiplier)
   {
      /* Init read */
      float H0 = src[srcHighStart++] * 1.1496044F;
      float H1 = src[srcHighStart++] * 1.1496044F;
      float H2 = src[srcHighStart++] * 1.1496044F;
      // Reverses the scaling and the last low step using the high values on each side; L0 uses H0
      // twice to mirror the left edge.
      float L0 = src[srcLowStart++] * 0.8698644F - (H0 + H0) * 0.44350687F;
      float L1 = src[srcLowStart++] * 0.8698644F - (H0 + H1) * 0.44350687F;
      float L2 = src[srcLowStart++] * 0.8698644F - (H1 + H2) * 0.44350687F;
      // D, S and then the written samples reverse the remaining steps in the opposite order, each
      // with subtraction.
      float D0 = H0 - (L0 + L1) * 0.8829111F;
      float D1 = H1 - (L1 + L2) * 0.8829111F;
      float S0 = L0 - (D0 + D0) * -0.052980117F;
      float S1 = L1 - (D0 + D1) * -0.052980117F;

      /* Init write */
      dst[dstPos] = S0;
      dstPos += dstPosMultiplier;
      dst[dstPos] = D0 - (S0 + S1) * -1.5861343F;
      dstPos += dstPosMultiplier;

      /* Code output */
      int count = (symmetricCount - 6) / 2;
      // Each pass reads one low and one high value and writes two samples; 9 samples give (9-6)/2
      // = 1 pass.
      while (count > 0)
      {
         float H3 = src[srcHighStart++] * 1.1496044F;
         float L3 = src[srcLowStart++] * 0.8698644F - (H2 + H3) * 0.44350687F;
         float D2 = H2 - (L2 + L3) * 0.8829111F;
         float S2 = L2 - (D1 + D2) * -0.052980117F;
         dst[dstPos] = S1;
         dstPos += dstPosMultiplier;
         dst[dstPos] = D1 - (S1 + S2) * -1.5861343F;
         dstPos += dstPosMultiplier;
         count--;

         /* Update vars for next iteration */
         D1 = D2;
         H2 = H3;
         S1 = S2;
         L2 = L3;
      }

      /* Code extension */
      if ( symmetricCount % 2 == 0 )
      {
         // Even length: no input remains, so L2 stands in for the missing low neighbour and S2 is
         // reused; four samples are written, so 6 samples come from 2 initial writes plus these 4.
         float D2 = H2 - (L2 + L2) * 0.8829111F;
         float S2 = L2 - (D1 + D2) * -0.052980117F;

         /* EVEN write */
         dst[dstPos] = S1;
         dstPos += dstPosMultiplier;
         dst[dstPos] = D1 - (S1 + S2) * -1.5861343F;
         dstPos += dstPosMultiplier;
         dst[dstPos] = S2;
         dst[dstPos + dstPosMultiplier] = D2 - (S2 + S2) * -1.5861343F;
      }
      else
      {
         // Odd length: one low value remains, H2 is mirrored as its missing right neighbour and D2
         // is reused, writing five samples.
         float L3 = src[srcLowStart] * 0.8698644F - (H2 + H2) * 0.44350687F;
         float D2 = H2 - (L2 + L3) * 0.8829111F;
         float S2 = L2 - (D1 + D2) * -0.052980117F;

         /* ODD write */
         dst[dstPos] = S1;
         dstPos += dstPosMultiplier;
         dst[dstPos] = D1 - (S1 + S2) * -1.5861343F;
         dstPos += dstPosMultiplier;
         float S3 = L3 - (D2 + D2) * -0.052980117F;
         dst[dstPos] = S2;
         dstPos += dstPosMultiplier;
         dst[dstPos] = D2 - (S2 + S3) * -1.5861343F;
         dst[dstPos + dstPosMultiplier] = S3;
      }
   }

    /**
     * Layout for transformBlocks: row output is transposed into the buffer with sb.height as
     * pitch, so a row step counts columns times rows; column output returns to the image, where a
     * step counts rows times stride.
     */
    private static final TransformKernel stridedKernel = new TransformKernel()
    {
        @Override
        public final int lowColumnStep(int sbIdx, int rows, int stride)
        {
            // Example height 9, stride 500: a nonzero columnOrder puts the 9/2 = 4 high rows first
            // and low at 2000; otherwise high starts at (10/2) * 500 = 2500.
            return (SubbandTable.columnOrder[sbIdx] == 0) ? 0 : (rows / 2) * stride;
        }

        @Override
        public final int highColumnStep(int sbIdx, int rows, int stride)
        {
            return (SubbandTable.columnOrder[sbIdx] == 0) ? ((rows + 1) / 2) * stride : 0;
        }

        @Override
        public final int lowRowStep(int sbIdx, int cols, int rows)
        {
            // Example cols 9, rows 4: rowOrder 0 gives low at 0 and high at 5 * 4 = 20; otherwise
            // high at 0 and low at 4 * 4 = 16.
            return (SubbandTable.rowOrder[sbIdx] == 0) ? 0 : (cols / 2)* rows;
        }

        @Override
        public final int highRowStep(int sbIdx, int cols, int rows)
        {
            return (SubbandTable.rowOrder[sbIdx] == 0) ? ((cols + 1) / 2) * rows : 0;
        }

        @Override
        public final void synthesizeRows(float[] src, float[] dst, int offsetA, int offsetB, int pitch, int lowStep, int hiStep, int cols)
        {
            // Reads cols samples of the input row at offsetB; offsetA is the row index, so outputs
            // land at row + k * pitch in the buffer.
            WsqWaveletTransform.liftAnalysis(src, offsetB,
                                             cols,
                                             dst, offsetA + lowStep,
                                             offsetA + hiStep, pitch);
        }

        @Override
        public final void synthesizeColumns(float[] src, float[] dst, int offsetA, int offsetB, int pitch, int lowStep, int hiStep, int offsetC, int stride)
        {
            int pos = offsetC + offsetA;
            // Reads the buffer column starting at offsetB and writes its outputs down image column
            // offsetC + offsetA, stride apart.
            WsqWaveletTransform.liftAnalysis(dst, offsetB,
                                             pitch,
                                             src, pos + lowStep,
                                             pos + hiStep,
                                             stride);
        }
    };

    /**
     * Layout for transformSubband: a row or buffer column holds one block of low values and one of
     * high values in either order, so steps are plain counts with no pitch factor.
     */
    private static final TransformKernel packedKernel = new TransformKernel()
    {
        @Override
        public final int lowColumnStep(int sbIdx, int rows, int stride)
        {
            // Example rows 9: a nonzero columnOrder starts low after 4 high values; otherwise high
            // starts after 5 low.
            return (SubbandTable.columnOrder[sbIdx] == 0) ? 0 : (rows / 2);
        }

        @Override
        public final int highColumnStep(int sbIdx, int rows, int stride)
        {
            return (SubbandTable.columnOrder[sbIdx] == 0) ? ((rows + 1) / 2) : 0;
        }

        @Override
        public final int lowRowStep(int sbIdx, int cols, int rows)
        {
            return (SubbandTable.rowOrder[sbIdx] == 0) ? 0 : (cols / 2);
        }

        @Override
        public final int highRowStep(int sbIdx, int cols, int rows)
        {
            return (SubbandTable.rowOrder[sbIdx] == 0) ? ((cols + 1) / 2) : 0;
        }

        @Override
        public final void synthesizeRows(float[] src, float[] dst, int offsetA, int offsetB, int pitch, int lowStep, int hiStep, int cols)
        {
            // Reads the two halves of the input row at offsetB and writes the rebuilt row
            // transposed into the buffer at offsetA + k * pitch.
            WsqWaveletTransform.liftSynthesis(src,
                                              offsetB + lowStep,
                                              offsetB + hiStep,
                                              cols,
                                              dst, offsetA, pitch);
        }

        @Override
        public final void synthesizeColumns(float[] src, float[] dst, int offsetA, int offsetB, int pitch, int lowStep, int hiStep, int offsetC, int stride)
        {
            // Reads the halves of the buffer column at offsetB and writes the rebuilt column into
            // the image from offsetC + offsetA, stride apart.
            WsqWaveletTransform.liftSynthesis(dst,
                                              offsetB + lowStep,
                                              offsetB + hiStep,
                                              pitch, src, offsetC + offsetA, stride);
        }
    };

    /**
     * Per-direction strategy for runTransform: the step methods give block offsets, one synthesize
     * method handles one row into the buffer and the other one buffer column back into the image.
     */
    private interface TransformKernel
    {
        int lowColumnStep(int sbIdx, int rows, int stride);

        int highColumnStep(int sbIdx, int rows, int stride);

        int lowRowStep(int sbIdx, int cols, int stride);

        int highRowStep(int sbIdx, int cols, int stride);

        void synthesizeRows(float[] src, float[] dst, int offsetA, int offsetB, int pitch, int lowStep, int hiStep, int cols);

        void synthesizeColumns(float[] src, float[] dst, int offsetA, int offsetB, int pitch, int lowStep, int hiStep, int offsetC, int stride);
    }
}
