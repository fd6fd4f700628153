/*
 * Reads each record of the store named by game.db, a string "name:a@b#c", and rebuilds entries as
 * "name:a@b#c$score" strings. Each new entry goes before the first existing entry it beats, or
 * otherwise at the end, so the final order also depends on the order the records are read. A parse
 * or store failure ends the load, keeps the entries built so far and closes the store.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class HighScoreTable {
    SoccerCanvas game ;
    RecordStore store;
    int recordCount;
    byte[] recordBytes;
    Image ballImage,fieldImage,playerImage;
    int lastIndex;
    int entryCount,lastScore;
    int rowX,columnX,rowY;
    /**
     * Filled only by loadRecords, which empties it first, so each call replaces the previous list.
     */
    Vector entries ;
    int[] scores = new int[10] ;
    public HighScoreTable( SoccerCanvas game) {
        this.game = game ;
        entries =  new Vector() ;


    }

    // Builds a sorted list of entries in the form "name:a@b#c$score".
    protected void loadRecords() {

        int p ;
        int score ;
        int a,b,c ; 
        int a2, b2, c2, points;

        try {
            store = RecordStore.openRecordStore(game.db, true);
            recordCount = store.getNumRecords();
            entries.removeAllElements() ;
            // Record ids are assumed to run without gaps from 1 to the record count; a deleted id
            // makes getRecord throw into the catch.
            for ( int i = 1; i <= recordCount; i++) {
                boolean inserted = false ;
                recordBytes = store.getRecord(i);
                String name  = new String( recordBytes) ;
                p = name.indexOf(':');
                int p2 = name.indexOf('@') ;
                int p3 = name.indexOf('#') ;
                String data = name.substring( 0,p) ;
                a = Integer.parseInt(name.substring(p+1,p2))  ;
                b = Integer.parseInt(name.substring(p2+1,p3) ) ;
                c = Integer.parseInt(name.substring( p3+1)) ;
                // b carries no weight. Example: "Ann:3@7#2" gives 4*3 + 0*7 + 2*2 = 16.
                score = 4 * a + 0* b + 2*c  ;
                name = name.substring( 0,p) ;
                // Only a first record with a positive score skips the scan; a first record scoring
                // zero or less scans an empty list and is appended after it.
                if( ( entries.size() !=0) || (score <= 0)) {


                    for( int j=0;j<entries.size();j++) {
                        name = (String) entries.elementAt( j) ;
                        p = name.indexOf(':');
                        int p4 = name.indexOf('@') ;
                        int p5 = name.indexOf('#') ;
                        int p6 = name.indexOf('$') ;
                        a2 = Integer.parseInt( name.substring( p+1,p4)) ;
                        b2 = Integer.parseInt( name.substring( p4+1,p5)) ;
                        c2 =  Integer.parseInt(name.substring( p5+1,p6)) ;
                        points =  Integer.parseInt(name.substring( p6+1)) ;
                        // The first test puts a record with a positive count sum before any entry
                        // it ties or beats on score; the second applies only when that sum is zero
                        // or less, and also needs a sum no smaller than the entry's.
                        if( (score >= points) && (a + b+ c > 0) ){
                            entries.insertElementAt( data + ":" + a + "@" + b + "#" + c + "$" + score, j) ;
                            inserted = true ;
                            break ;

                        } else if( (a+b+c >= a2 + b2 + c2) && (score >= points)) {
                            entries.insertElementAt( data + ":" + a + "@" + b + "#" + c + "$" + score, j) ;
                            inserted = true ;
                            break ;
                            
                        }
                    }
                    if( !inserted) entries.addElement( data + ":" + a + "@" + b + "#" + c + "$" + score) ;

                } else {
                    entries.addElement( data + ":" + a + "@" + b + "#" + c + "$" + score) ;
                }

                
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println( "exception 1 " + ex) ;
            try { store.closeRecordStore(); } catch (Exception e) { }
        }
    }

}
